// Stand-in for the maker's Android framework (not served by any registry): a text view holding an index.
package z.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IndexTextView extends TextView {
    private int index;

    public IndexTextView(Context context) {
        super(context);
    }

    public IndexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
