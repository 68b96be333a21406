/*
 * Loads more rows when a linear list is scrolled to its end, showing a footer row while loading.
 * setAdapter wraps the caller's adapter in FooterAdapter; the scroll listener sets isLoading,
 * refreshes the wrapper so the footer appears and asks the listener for more data. The caller must
 * then call notifyData, which clears isLoading and refreshes again so the footer goes away and new
 * rows show.
 */
package com.alrirex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可加载更多的 RecyclerView：滚动到最后一行时回调加载更多，加载期间在末尾显示页脚
 */
public class RefreshRecyclerView extends RecyclerView {

	public interface OnLoadMoreListener {
		void loadMoreListener();
	}

	private boolean loadMoreEnable = false;
	private boolean isLoading = false;
	private int footerResource;
	private OnLoadMoreListener onLoadMoreListener;
	private FooterAdapter footerAdapter;

	public RefreshRecyclerView(Context context) {
		this(context, null);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls with loading enabled, no load already running, a listener
				// present and a LinearLayoutManager can trigger a load.
				if (!loadMoreEnable || isLoading || onLoadMoreListener == null || dy <= 0
						|| !(getLayoutManager() instanceof LinearLayoutManager)) {
					return;
				}
				LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
				// With 20 rows, seeing position 19 triggers the load; getItemCount here is the
				// wrapper's count.
				if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
					// isLoading is set first so the following scroll events do not request the
					// same page again before notifyData.
					isLoading = true;
					// footerAdapter exists only after setAdapter has been called.
					footerAdapter.notifyDataSetChanged();
					onLoadMoreListener.loadMoreListener();
				}
			}
		});
	}

	public void setLoadMoreEnable(boolean loadMoreEnable) {
		this.loadMoreEnable = loadMoreEnable;
	}

	public void setFooterResource(int footerResource) {
		this.footerResource = footerResource;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The RecyclerView holds the wrapper, so getAdapter returns FooterAdapter rather than the
		// adapter passed in.
		footerAdapter = new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	/**
	 * 数据变化后刷新，并结束加载状态
	 */
	public void notifyData() {
		// Clearing isLoading before the refresh removes the footer from the item count.
		isLoading = false;
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	// 在原适配器的行后面加一个页脚（加载中时显示）
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private class FooterAdapter extends Adapter<ViewHolder> {
		// Integer.MIN_VALUE is used as the footer type to stay apart from the inner adapter's view
		// types.
		private static final int TYPE_FOOTER = Integer.MIN_VALUE;
		private Adapter inner;

		FooterAdapter(Adapter inner) {
			this.inner = inner;
		}

		private boolean showFooter() {
			// A footer shows only while loading and only if a footer layout has been set.
			return isLoading && footerResource != 0;
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount() + (showFooter() ? 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			// The footer always sits just past the inner adapter's last row.
			return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_FOOTER) {
				View footer = LayoutInflater.from(parent.getContext()).inflate(footerResource, parent, false);
				return new ViewHolder(footer) {
				};
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// The footer row has no data, so only the inner rows are bound.
			if (getItemViewType(position) != TYPE_FOOTER) {
				inner.onBindViewHolder(holder, position);
			}
		}
	}
}
