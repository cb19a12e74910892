/*
 * Wraps the caller's adapter so that each row becomes a MenuRow: the adapter's view, with that
 * row's menu buttons laid out off its right edge. On down, the touched row is found and any other
 * open menu is closed, and the rest of that gesture is swallowed. A sideways move past the slop
 * turns into a swipe: the list gets a cancel, and the row's offset follows the finger. On release
 * the offset snaps fully open or shut, and the row is remembered as open. Menu sizes come from
 * measuring, and offsets move the children directly, without a new layout pass.
 */
package com.ap.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left under a sideways swipe to show the buttons the menu creator put in
 * their menu. A tap on a button reaches the listener with the row and the button's index; when
 * the listener returns false the menu closes. A touch anywhere else closes an open menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Returning true keeps the menu open after the tap; returning false, or having no
         * listener, closes it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * The row's offset at down, so a swipe can continue from a menu that is already open.
     */
    private int mStartOffset;
    private MenuRow mTouchRow, mOpenRow;
    /**
     * mSwallow marks a gesture used only to close a menu; it is cleared by that gesture's up or
     * cancel.
     */
    private boolean mSwiping, mSwallow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Every row the list sees comes from this wrapper, so getView can treat convertView as a
        // MenuRow or null.
        final BaseAdapter wrapper = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MenuRow row = (MenuRow) convertView;
                // The adapter recycles the content view kept inside the MenuRow, not the row
                // itself.
                View content = adapter.getView(position, row == null ? null : row.mContent, parent);
                // A new row is built when none is recycled or the adapter returned a different
                // view, because a row's content is fixed at creation.
                if (row == null || row.mContent != content) {
                    row = new MenuRow(content);
                } else if (row.mPosition != position) {
                    // A reused row moved to another position drops its open menu; the same
                    // position keeps it.
                    row.setOffset(0);
                }
                row.mPosition = position;
                return row;
            }
        };
        // Changes in the caller's adapter are forwarded so the list, which only sees the wrapper,
        // refreshes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                wrapper.notifyDataSetInvalidated();
            }
        });
        super.setAdapter(wrapper);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // pointToPosition gives -1 off any row, so the index here is out of range, getChildAt
            // returns null and no row is touched.
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
            // Closes when the touch lands on another row, or on this row left of its visible
            // buttons; a tap on the buttons themselves goes through.
            if (mOpenRow != null && mOpenRow.mOffset > 0
                    && (mOpenRow != mTouchRow || mDownX < getWidth() - mOpenRow.mOffset)) {
                // this touch only closes the open menu
                mOpenRow.setOffset(0);
                mOpenRow = null;
                mSwallow = true;
                return true;
            }
            mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mSwallow) {
            // Every event up to and including up or cancel is swallowed.
            mSwallow = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        if (mTouchRow != null && action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            // Vertical travel past the slop before any swipe hands the gesture to list scrolling
            // for good.
            if (!mSwiping && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                // the list scrolls: no swipe in this gesture
                mTouchRow = null;
            } else if (!mSwiping && Math.abs(dx) > mTouchSlop) {
                mSwiping = true;
                // Keeps parents such as a pull container from taking the gesture once swiping has
                // begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // A synthetic cancel makes the list drop its pressed state and pending click for
                // this touch.
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSwiping) {
                // Moving left grows the offset: from 0, a drag with dx -80 gives 80, and setOffset
                // clamps it.
                mTouchRow.setOffset(Math.round(mStartOffset - dx));
                return true;
            }
        } else if (mSwiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mSwiping = false;
            // more than half shown: open it fully, else close it
            mTouchRow.setOffset(mTouchRow.mOffset * 2 > mTouchRow.mMenuView.getWidth() ? Integer.MAX_VALUE : 0);
            mOpenRow = mTouchRow.mOffset > 0 ? mTouchRow : null;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view, with the menu buttons laid out just right of it, shifted left by
     * mOffset pixels.
     */
    class MenuRow extends ViewGroup implements View.OnClickListener {

        final View mContent;
        final LinearLayout mMenuView;
        /**
         * Each row gets its own menu, filled once by the creator when the row is built.
         */
        final SwipeMenu mMenu = new SwipeMenu();
        int mPosition, mOffset;

        MenuRow(View content) {
            super(content.getContext());
            mContent = content;
            mMenuView = new LinearLayout(getContext());
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            for (SwipeMenuItem item : mMenu.mItems) {
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.background);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setOnClickListener(this);
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(mContent);
            addView(mMenuView);
        }

        @Override
        public void onClick(View v) {
            if (mOnMenuItemClickListener == null
                    || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, mMenuView.indexOfChild(v))) {
                setOffset(0);
            }
        }

        void setOffset(int offset) {
            // Clamped to [0, menu width]; the measured width is used, so the menu must have been
            // measured already.
            mOffset = Math.max(0, Math.min(offset, mMenuView.getMeasuredWidth()));
            // onLayout is called directly, so children move at once without a layout request.
            onLayout(false, 0, 0, 0, 0);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            int height = mContent.getMeasuredHeight();
            // Unspecified width lets the menu be as wide as its buttons together, and its height
            // matches the content.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getWidth(), height = getHeight();
            mContent.layout(-mOffset, 0, width - mOffset, height);
            // The menu starts at the content's right edge, so an offset of w shows exactly w
            // pixels of buttons.
            mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
        }
    }
}
