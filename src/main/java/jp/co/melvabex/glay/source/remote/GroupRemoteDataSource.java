/*
 * Reads groups and category groups through GroupApi on HiStreamingRestAdapter. Each pair of
 * methods shares one API call, with the plain variant sending null paging and the "More" variant
 * filling it in.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.GroupApi;
import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;
import jp.co.melvabex.glay.source.GroupDataSource;

import rx.Observable;

/**
 * Remote source for groups. The first argument of each call is the session id, and streamId
 * carries the is_broadcasted filter.
 */
public class GroupRemoteDataSource implements GroupDataSource {
    /**
     * The shared instance, made on the first getInstance call behind a private constructor.
     */
    private static GroupRemoteDataSource INSTANCE;

    public static GroupRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GroupRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private GroupRemoteDataSource() {
    }

    @Override
    public Observable<ApiResponseGroup> getStreamsByGroupId(String type, int id) {
        // Both paging arguments are null, so the request asks for no particular page.
        return provideGroupApi().getGroup(type, id, null, null);
    }

    @Override
    public Observable<ApiResponseGroup> getMoreStreamsByGroupId(String type, int id, int pageNum, int pageSize) {
        // The API takes page size before page number. getMoreStreamsByGroupId("t", 5, 3, 10) sends
        // getGroup("t", 5, 10, 3).
        return provideGroupApi().getGroup(type, id, pageSize, pageNum);
    }

    @Override
    public Observable<ApiResponseGroupById> getCategoryById(String type, int id, int streamId) {
        // streamId goes in the third slot, ahead of the two null paging values.
        return provideGroupApi().getCategoryGroups(type, id, streamId, null, null);
    }

    @Override
    public Observable<ApiResponseGroupById> getMoreCategoryGroupsById(String type, int id, int streamId, int pageNum, int pageSize) {
        // Same swap as for streams: pageSize goes before pageNum, after id and streamId.
        return provideGroupApi().getCategoryGroups(type, id, streamId, pageSize, pageNum);
    }

    private GroupApi provideGroupApi() {
        // Builds a fresh Retrofit proxy for each request.
        return HiStreamingRestAdapter.getRetrofit().create(GroupApi.class);
    }
}
