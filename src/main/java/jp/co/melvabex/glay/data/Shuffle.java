package jp.co.melvabex.glay.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the shuffled play order of a list.
 */
public class Shuffle {

    /**
     * Returns a new list holding the sample at firstPosition first and all others in random order
     * after it; the given list is left as it is. A position outside the list shuffles everything.
     */
    public static List<Samples.Sample> getShuffleList(List<Samples.Sample> samples, int firstPosition) {
        List<Samples.Sample> shuffled = new ArrayList<>(samples);
        Samples.Sample first = firstPosition >= 0 && firstPosition < shuffled.size() ? shuffled.remove(firstPosition) : null;
        Collections.shuffle(shuffled);
        if (first != null) {
            shuffled.add(0, first);
        }
        return shuffled;
    }
}
