package jp.co.melvabex.glay.model.malicioususer;

/**
 * The answer to a report of a user; only its success is read.
 */
public class ReportMaliciousUserApiResponse {
}
