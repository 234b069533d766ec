/*
 * Offline group source that reads cached stream lists and category groups through CacheUtil and
 * wraps each in an Observable. Keys use only the group id and, for later pages, the page number.
 * type, streamId and pageSize never enter a key.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;
import jp.co.melvabex.glay.source.GroupDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class GroupLocalDataSource implements GroupDataSource {

    private static GroupLocalDataSource INSTANCE = null;

    private final Context context;


    private GroupLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    /**
     * Only the first call creates the instance, rejecting a null context; later calls ignore their
     * argument.
     */
    public static GroupLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GroupLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ApiResponseGroup> getStreamsByGroupId(String type, int id) {
        // Id 4 reads "stream_gorup4".
        return Observable.just((ApiResponseGroup) CacheUtil.readCachedObject(context, "stream_gorup" + id));
    }

    @Override
    public Observable<ApiResponseGroup> getMoreStreamsByGroupId(String type, int id, int pageNum, int pageSize) {
        // The page number follows the id directly, so id 4 with pageNum 2 reads "stream_gorup42".
        return Observable.just((ApiResponseGroup) CacheUtil.readCachedObject(context, "stream_gorup" + id + pageNum));
    }

    @Override
    public Observable<ApiResponseGroupById> getCategoryById(String type, int id, int streamId) {
        // streamId is ignored, so any streamId in group 4 reads the same "category_group4" entry.
        return Observable.just((ApiResponseGroupById) CacheUtil.readCachedObject(context, "category_group" + id));
    }

    @Override
    public Observable<ApiResponseGroupById> getMoreCategoryGroupsById(String type, int id, int streamId, int pageNum, int pageSize) {
        // Id 4 with pageNum 3 reads "category_group43".
        return Observable.just((ApiResponseGroupById) CacheUtil.readCachedObject(context, "category_group" + id + pageNum));
    }
}
