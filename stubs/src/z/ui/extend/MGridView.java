// Stand-in for the maker's Android framework (not served by any registry): a grid showing all its rows.
package z.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Takes the height of all its rows, for use inside a ScrollView. */
public class MGridView extends GridView {

    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
