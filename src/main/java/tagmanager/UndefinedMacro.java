/*
 * Zero-argument function that always evaluates to Values.UNDEFINED; passing any argument fails its
 * checkArgument precondition.
 */
package tagmanager;

import common.Preconditions;

public final class UndefinedMacro implements Function {
    @Override // tagmanager.Function
    public final Value call(EvaluationContext evaluationContext, Value... args) {
        Preconditions.checkArgument(args != null);
        Preconditions.checkArgument(args.length == 0);
        return Values.UNDEFINED;
    }
}
