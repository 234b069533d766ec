package jp.co.melvabex.glay.model.comment;

/**
 * The answer to a posted comment; the comment itself reaches the screen through its channel's
 * comments collection, so nothing of the answer is read.
 */
public class CreateCommentApiResponse {
}
