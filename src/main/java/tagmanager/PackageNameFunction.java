/*
 * Zero-argument expression function that returns the package name of the Context it was built with
 * as a StringValue; passing any argument fails its checkArgument preconditions.
 */
package tagmanager;

import android.content.Context;
import common.Preconditions;

public final class PackageNameFunction implements Function {
    private final Context context;

    public PackageNameFunction(Context context) {
        this.context = context;
    }

    @Override // tagmanager.Function
    public final Value call(EvaluationContext evaluationContext, Value... args) {
        Preconditions.checkArgument(args != null);
        Preconditions.checkArgument(args.length == 0);
        return new StringValue(this.context.getPackageName());
    }
}
