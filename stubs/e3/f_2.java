/*
 * Stand-in for the Facebook SDK's rule file callback (its internals, which the app's shared
 * callbacks reach under this name): with the rule file there, the task gets its model and rules.
 */
package e3;

import com.facebook.appevents.ml.ModelManager;
import java.io.File;

public class f_2 implements d3.i_2.a_2 {
    private final ModelManager.a_2 task;
    private final b_2 model;

    public f_2(ModelManager.a_2 task, b_2 model) {
        this.task = task;
        this.model = model;
    }

    @Override
    public void a(File file) {
        task.ready(model, file);
    }
}
