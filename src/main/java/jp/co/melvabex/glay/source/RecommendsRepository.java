/*
 * Shared recommendations repository that forwards getRecommend to one wrapped source and returns
 * that source's Observable unchanged.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;

import rx.Observable;

public class RecommendsRepository  implements RecommendsDataSource {

    private static RecommendsRepository INSTANCE = null;

    private final RecommendsDataSource recommendsDataSource;

    private RecommendsRepository(RecommendsDataSource recommendsDataSource){
        this.recommendsDataSource = $Gson$Preconditions.checkNotNull(recommendsDataSource);
    }

    /**
     * Only the first call creates the instance, rejecting a null source; later calls ignore their
     * argument.
     */
    public static RecommendsRepository getInstance(RecommendsDataSource recommendsDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new RecommendsRepository(recommendsDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<RecommendsApiResponse> getRecommend(String type, String keyword, Integer categoryId, Integer groupId, Integer streamId, Integer pageNum, Integer pageSize) {
        // All seven arguments are passed on in their declared order, so reordering parameters here
        // would silently swap filters.
        return recommendsDataSource.getRecommend(type, keyword, categoryId, groupId, streamId, pageNum, pageSize);
    }
}
