package tagmanager;

import common.Preconditions;

public final class UndefinedMacro implements Function {
    @Override // tagmanager.Function
    public final Value call(EvaluationContext evaluationContext, Value... valueArr) {
        // This function takes no arguments; passing any fails the precondition.
        Preconditions.checkArgument(valueArr != null);
        Preconditions.checkArgument(valueArr.length == 0);
        return Values.UNDEFINED;
    }
}
