package jp.co.melvabex.glay.model.livestreaming;

import java.io.Serializable;

/**
 * The source block of a Connection; nothing reads its contents.
 */
public class Source implements Serializable {
}
