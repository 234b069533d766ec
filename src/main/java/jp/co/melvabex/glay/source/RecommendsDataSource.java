/*
 * Contract for a page of recommendations filtered by type, keyword, category, group and stream
 * ids.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;

import rx.Observable;

public interface RecommendsDataSource {


    Observable<RecommendsApiResponse> getRecommend(
            String type, String keyword, Integer categoryId,
            Integer groupId, Integer streamId, Integer pageNum,
            Integer pageSize);
}
