package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;

import rx.Observable;

/**
 * Supplies a group with its streams, and the groups of a category. The callers pass the session id
 * as the first argument and the is_broadcasted filter as streamId; pageNum is the 1-based position
 * of the first group of the page.
 */
public interface GroupDataSource {

    Observable<ApiResponseGroup> getStreamsByGroupId(String type, int id);

    Observable<ApiResponseGroup> getMoreStreamsByGroupId(String type, int id, int pageNum, int pageSize);

    Observable<ApiResponseGroupById> getCategoryById(String type, int id, int streamId);

    Observable<ApiResponseGroupById> getMoreCategoryGroupsById(String type, int id, int streamId, int pageNum, int pageSize);
}
