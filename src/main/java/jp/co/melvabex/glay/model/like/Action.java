package jp.co.melvabex.glay.model.like;

/**
 * What a like request records; its name is sent as the like's target.
 */
public enum Action {
    like
}
