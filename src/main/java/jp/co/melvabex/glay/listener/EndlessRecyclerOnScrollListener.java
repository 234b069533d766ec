package jp.co.melvabex.glay.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once each time the last visible item comes within visibleThreshold of the end.
 * It then waits for the item count to grow before it can fire again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 5;
	// The current offset index of data you have loaded
	private int currentPage = 0;
	// The total number of items in the data set after the last load
	private int previousTotalItemCount = 0;
	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;
	// Sets the starting page index
	private int startingPageIndex = 0;

	RecyclerView.LayoutManager mLayoutManager;

	public EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
		mLayoutManager = layoutManager;
		// The threshold counts items, so it is scaled to rows. With 3 spans, 5 becomes 15, which
		// is five rows.
		visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
	}

	public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
		mLayoutManager = layoutManager;
	}

	public EndlessRecyclerOnScrollListener(StaggeredGridLayoutManager layoutManager) {
		mLayoutManager = layoutManager;
		visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
	}

	public abstract void onLoadMore(int page, int totalItemsCount);

	/**
	 * Returns the largest position in the array, or 0 when the array is empty.
	 */
	public int getLastVisibleItem(int[] lastVisibleItemPositions) {
		int maxSize = 0;
		for (int i = 0; i < lastVisibleItemPositions.length; i++) {
			if (i == 0) {
				maxSize = lastVisibleItemPositions[i];
			} else if (lastVisibleItemPositions[i] > maxSize) {
				maxSize = lastVisibleItemPositions[i];
			}
		}
		return maxSize;
	}

	// This happens many times a second during a scroll, so be wary of the code you place here.
	// We are given a few useful parameters to help us work out if we need to load some more data,
	// but first we check if we are waiting for the previous load to finish.
	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		int totalItemCount = mLayoutManager.getItemCount();
		int lastVisibleItemPosition = 0;
		if (mLayoutManager instanceof StaggeredGridLayoutManager) {
			int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager)
					.findLastVisibleItemPositions(null);
			// get maximum element within the list
			lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
		} else if (mLayoutManager instanceof LinearLayoutManager) {
			// GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
			lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager)
					.findLastVisibleItemPosition();
		} else if (mLayoutManager instanceof GridLayoutManager) {
			lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager)
					.findLastVisibleItemPosition();
		}
		// If the total item count has dropped below the previous one, assume the
		// list is invalidated and should be reset back to initial state
		if (totalItemCount < previousTotalItemCount) {
			this.currentPage = this.startingPageIndex;
			this.previousTotalItemCount = totalItemCount;
			// With no items left, stay in the loading state. The next growth is then taken as a
			// finished load rather than a new trigger.
			if (totalItemCount == 0) {
				this.loading = true;
			}
		}
		// If it’s still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the
		// total item count.
		if (loading && (totalItemCount > previousTotalItemCount)) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}

		// If it isn’t currently loading, we check to see if we have breached
		// the visibleThreshold and need to reload more data.
		// If we do need to reload some more data, we execute onLoadMore to fetch the data.
		if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
			// Incremented before the call, so the first request receives startingPageIndex + 1.
			currentPage++;
			onLoadMore(currentPage, totalItemCount);
			// Blocks further calls until totalItemCount exceeds previousTotalItemCount.
			loading = true;
		}
	}
}
