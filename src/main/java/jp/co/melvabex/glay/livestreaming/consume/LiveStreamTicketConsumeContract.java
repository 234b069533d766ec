/*
 * Declares two calls, each ending in one view callback. getLiveStreamTickets ends in
 * showUserTicketData, userNotLoggedIn, showSessionError or showError. useLiveStreamTicket ends in
 * useLiveStreamTicketSuccessful or useLiveStreamTicketError.
 */
package jp.co.melvabex.glay.livestreaming.consume;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the end-of-live receiver to LiveStreamTicketConsumePresenter: the user's tickets of the
 * stream, and using the owned one.
 */
public class LiveStreamTicketConsumeContract {

    public interface View extends BaseView<Presenter> {

        void showUserTicketData(LiveStreamingTicketsApiResponse.Data data);

        void userNotLoggedIn(LiveStreamingTicketsApiResponse.Data data);

        /**
         * Reached only for a failure whose server error code equals the presenter's session-error
         * code.
         */
        void showSessionError();

        void useLiveStreamTicketSuccessful(LiveStreamingUseTicketApiResponse.Data data);

        void useLiveStreamTicketError(String errorMsg);
    }

    public interface Presenter extends BasePresenter {

        void getLiveStreamTickets(String sessionId, int liveStreamId);

        void useLiveStreamTicket(String sessionId, int liveStreamId);
    }
}
