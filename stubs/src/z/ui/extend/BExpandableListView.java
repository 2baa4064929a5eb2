// Stand-in for the maker's Android framework (not served by any registry): an expandable list with refresh and load-more.
package z.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/** A pull down at the top asks for a refresh; coming to rest at the end asks for more. */
public class BExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private OnRefreshLoadingMoreListener listener;
    private boolean refreshing, loading;

    public interface OnRefreshLoadingMoreListener {
        void onRefresh();

        void onLoadMore();

        void onLoadMoreAuto(AbsListView view);

        void setRefresh(TextView tv);

        void onsetPics(int tagposition, int itmeposition);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public BExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public BExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** isOver: whether all is loaded; with no footer to show it, this only ends the loading. */
    public void onLoadMoreComplete(boolean isOver) {
        loading = false;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && listener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
