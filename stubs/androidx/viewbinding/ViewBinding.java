/*
 * Stand-in for androidx.viewbinding (the view binding runtime), which Maven Central does not serve:
 * only what the app's generated binding classes call.
 */
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout. */
public interface ViewBinding {
    View getRoot();
}
