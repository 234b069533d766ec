/*
 * Answers group and category queries by handing each of the four GroupDataSource methods to either
 * the remote or the local source, picked by source() on every call. Arguments pass through
 * untouched, so the interface's conventions (session id as type, filter as streamId) apply
 * unchanged to both sources. The single static instance is built once through getInstance and
 * holds the Context and both sources for its whole life.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads groups from the remote source while the network is available, else from the cache.
 */
public class GroupRepository implements GroupDataSource {

    private static GroupRepository INSTANCE = null;

    private final Context context;

    private final GroupDataSource groupRemoteDataSource;

    private final GroupDataSource groupLocalDataSource;

    private GroupRepository(Context context, GroupDataSource groupRemoteDataSource, GroupDataSource groupLocalDataSource) {
        // checkNotNull throws NullPointerException for any null argument, so source() can always
        // dereference both sources.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.groupRemoteDataSource = $Gson$Preconditions.checkNotNull(groupRemoteDataSource);
        this.groupLocalDataSource = $Gson$Preconditions.checkNotNull(groupLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static GroupRepository getInstance(Context context, GroupDataSource groupRemoteDataSource, GroupDataSource groupLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new GroupRepository(context, groupRemoteDataSource, groupLocalDataSource);
        }
        return INSTANCE;
    }

    private GroupDataSource source() {
        // The check runs per call, so a first page read online and a next page read offline can
        // come from different sources.
        return NetworkUtils.isNetwokAvailable(context) ? groupRemoteDataSource : groupLocalDataSource;
    }

    @Override
    public Observable<ApiResponseGroup> getStreamsByGroupId(String type, int id) {
        return source().getStreamsByGroupId(type, id);
    }

    @Override
    public Observable<ApiResponseGroup> getMoreStreamsByGroupId(String type, int id, int pageNum, int pageSize) {
        // pageNum and pageSize reach the chosen source unchanged; with the interface's 1-based
        // rule and a page size of 20, the second page is asked for with pageNum 21.
        return source().getMoreStreamsByGroupId(type, id, pageNum, pageSize);
    }

    @Override
    public Observable<ApiResponseGroupById> getCategoryById(String type, int id, int streamId) {
        return source().getCategoryById(type, id, streamId);
    }

    @Override
    public Observable<ApiResponseGroupById> getMoreCategoryGroupsById(String type, int id, int streamId, int pageNum, int pageSize) {
        return source().getMoreCategoryGroupsById(type, id, streamId, pageNum, pageSize);
    }
}
