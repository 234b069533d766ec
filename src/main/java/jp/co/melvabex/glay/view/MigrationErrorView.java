package jp.co.melvabex.glay.view;

/**
 * The dialogs of the user migration codes, which many views show alike; see
 * ApiErrorReader.showMigrationError.
 */
public interface MigrationErrorView {

    void showUserMigrationInProgress();

    void showUserMigrationFinished();

    void migrationProcessFailed(int errorCode);
}
