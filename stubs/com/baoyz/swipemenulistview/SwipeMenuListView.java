// Small working replacement for the SwipeMenuListView library (not available here): a ListView
// whose rows carry a menu of buttons made by a SwipeMenuCreator. Each row from the adapter is
// wrapped in a row layout with the menu laid out at its right edge, hidden. Dragging or flinging
// a row to the left slides the menu in (past half its width, or by a fling, it stays open);
// dragging it back, or touching anywhere outside the open menu, closes it. openMenu(position)
// opens a row's menu from code or a test. Clicking a menu button calls the OnMenuItemClickListener
// with the row's adapter position, its menu and the button's index, then closes the menu.
// While no menu creator is set, the adapter's rows are shown as they are.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /** Adapter position of the row whose menu is open, or INVALID_POSITION. */
    private int openPosition = INVALID_POSITION;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private SwipeRow touchedRow;
    private int startOffset;
    private boolean swiping;
    /** The gesture only closed an open menu; the rest of it is ignored. */
    private boolean swallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at that adapter position, closing any other. */
    public void openMenu(int position) {
        closeMenu();
        openPosition = position;
        SwipeRow row = findRow(position);
        if (row != null) {
            row.setOffset(row.getMenuWidth());
        }
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        if (openPosition != INVALID_POSITION) {
            SwipeRow row = findRow(openPosition);
            if (row != null) {
                row.setOffset(0);
            }
            openPosition = INVALID_POSITION;
        }
    }

    private SwipeRow findRow(int adapterPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRow && ((SwipeRow) child).position == adapterPosition) {
                return (SwipeRow) child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.clear();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean intercept = super.onInterceptTouchEvent(ev);
                startGesture(ev);
                return intercept || swallowGesture;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && shouldStartSwipe(ev)) {
                    beginSwipe();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && shouldStartSwipe(ev)) {
                    beginSwipe();
                    // The list saw the start of this gesture: make it drop its pending click,
                    // long press or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    finishSwipe(action == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        swallowGesture = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        if (openPosition != INVALID_POSITION) {
            SwipeRow openRow = findRow(openPosition);
            boolean onOpenMenu = openRow != null && openRow == touchedRow
                    && downX >= openRow.getWidth() - openRow.offset;
            if (!onOpenMenu) {
                closeMenu();
                swallowGesture = true;
            }
        }
        startOffset = touchedRow != null ? touchedRow.offset : 0;
    }

    private boolean shouldStartSwipe(MotionEvent ev) {
        if (swallowGesture || touchedRow == null || touchedRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void beginSwipe() {
        swiping = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (openPosition != INVALID_POSITION && openPosition != touchedRow.position) {
            closeMenu();
        }
    }

    private void finishSwipe(boolean released) {
        swiping = false;
        float velocityX = 0;
        if (released && velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = velocityTracker.getXVelocity();
        }
        boolean open;
        if (velocityX < -minFlingVelocity) {
            open = true;
        } else if (velocityX > minFlingVelocity) {
            open = false;
        } else {
            open = touchedRow.offset > touchedRow.getMenuWidth() / 2;
        }
        if (open) {
            openMenu(touchedRow.position);
        } else {
            touchedRow.setOffset(0);
            if (openPosition == touchedRow.position) {
                openPosition = INVALID_POSITION;
            }
        }
    }

    private void onMenuButtonClick(SwipeRow row, int index) {
        int position = row.position;
        SwipeMenu menu = row.menu;
        closeMenu();
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    /** A row: the adapter's view, with the menu buttons laid out past its right edge. */
    private final class SwipeRow extends ViewGroup {

        View content;
        SwipeMenu menu;
        LinearLayout menuView;
        int position = INVALID_POSITION;
        /** How far the row is slid to the left, 0 (closed) to the menu width (open). */
        int offset;

        SwipeRow(Context context) {
            super(context);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        void setMenu(SwipeMenu newMenu) {
            menu = newMenu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = newMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                // Each button shows only a title; the library's menu items can also carry an icon,
                // which this stub gives no way to set.
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(SwipeRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(INVISIBLE);
            addView(menuView);
        }

        int getMenuWidth() {
            if (menu == null) {
                return 0;
            }
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        /**
         * Moves the row to the new offset at once; the library slides the menu open and shut with
         * a scroller animation, so here no in-between positions are drawn.
         */
        void setOffset(int newOffset) {
            offset = Math.max(0, Math.min(newOffset, getMenuWidth()));
            if (menuView != null) {
                menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            }
            placeChildren();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            boolean widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthKnown ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            if (!widthKnown) {
                width = content.getMeasuredWidth();
            }
            int height = content.getMeasuredHeight();
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren();
        }

        private void placeChildren() {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (content != null) {
                content.layout(-offset, 0, width - offset, height);
            }
            if (menuView != null) {
                menuView.layout(width - offset, 0, width - offset + getMenuWidth(), height);
            }
        }
    }

    /** Wraps the app's adapter so that each row comes wrapped in a SwipeRow. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                View plainView = convertView instanceof SwipeRow ? null : convertView;
                return adapter.getView(position, plainView, parent);
            }
            SwipeRow row = convertView instanceof SwipeRow
                    ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            if (row.menu == null) {
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row.setMenu(menu);
            }
            row.position = position;
            row.setOffset(position == openPosition ? row.getMenuWidth() : 0);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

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
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
