package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;

import rx.Observable;

/**
 * Moving a user's membership to another (new or existing) e-mail account: a request that mails a
 * code to the target address, then the move itself with that code.
 */
public interface UserMigrationDataSource {

    Observable<UserMigrateRequestApiResponse> userMigrateRequest(String sessionId, String toEmail, String hashId);

    Observable<UserMigrateProcessApiResponse> userMigrateProcess(String sessionId, String hashId, String toEmail,
                                                                 String toPassword, String authCode);
}
