/*
 * Plain JUnit tests, without Robolectric, of the generators for poker decks and dice groups: which
 * card ids each deck type gives, the order of a deck, and the face counts of dice groups.
 */
package com.renlera.memorytrainingjy.utils;

import static org.junit.Assert.*;

import com.renlera.memorytrainingjy.files.FilePractice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class BrainDevUtilsTest {

    /**
     * Collecting ids into a set collapses duplicates, so a size of 52 proves 52 distinct ids.
     */
    private static Set<String> ids(List<FilePractice> cards) {
        Set<String> ids = new HashSet<>();
        for (FilePractice card : cards) {
            ids.add(card.fileId);
        }
        return ids;
    }

    @Test
    public void deckKindsHoldTheirCardsWithSuitAndValueIds() {
        List<FilePractice> deck = BrainDevUtils.createPuKePracticData(1);
        assertEquals(52, ids(deck).size());
        // The 10 puts the suit first, followed by 0 ("60"); the ace has the suit first ("6A");
        // jack, queen and king put the letter first ("J6", "Q7", "K9").
        assertTrue(ids(deck).containsAll(List.of("6A", "60", "J6", "Q7", "K9", "89")));
        for (int type = 2; type <= 5; type++) {
            // Deck types 2 to 5 are single suits whose code is type + 4, so type 2 gives suit "6"
            // and type 5 gives "9".
            String suit = String.valueOf(type + 4);
            List<FilePractice> oneSuit = BrainDevUtils.createPuKePracticData(type);
            assertEquals(13, ids(oneSuit).size());
            for (FilePractice card : oneSuit) {
                assertEquals(suit, card.pukeColor);
                assertTrue(card.fileId.contains(suit));
            }
        }
        List<FilePractice> low = BrainDevUtils.createPuKePracticData(6);
        assertEquals(36, ids(low).size());
        // Type 6 gives 36 cards and leaves out the 10 of suit "6".
        assertFalse(ids(low).contains("60"));
        List<FilePractice> high = BrainDevUtils.createPuKePracticData(7);
        // Type 7 is the 10, J, Q and K of all four suits, 16 cards.
        assertEquals(Set.of("60", "J6", "Q6", "K6", "70", "J7", "Q7", "K7", "80", "J8", "Q8", "K8", "90", "J9", "Q9", "K9"), ids(high));
        assertEquals("红心10", high.stream().filter(c -> c.fileId.equals("60")).findFirst().get().fileName);
        // A type past 7 gives an empty list.
        assertTrue(BrainDevUtils.createPuKePracticData(8).isEmpty());
    }

    @Test
    public void deckComesSortedByItsShuffleFlags() {
        List<FilePractice> deck = BrainDevUtils.createPuKePracticData(1);
        List<String> flags = new ArrayList<>();
        for (FilePractice card : deck) {
            int flag = Integer.parseInt(card.sortFlag);
            assertTrue(flag >= 0 && flag < 54);
            flags.add(card.sortFlag);
        }
        List<String> sorted = new ArrayList<>(flags);
        // Sorting uses String order, so the deck is ordered by the flag text: "17" comes before
        // "5".
        sorted.sort(null);
        assertEquals(sorted, flags);
    }

    @Test
    public void diceGroupsHoldTheGivenOrARandomOneToFourFacesOfOneToSix() {
        Set<Integer> counts = new HashSet<>();
        Set<String> faces = new HashSet<>();
        // Passing -1 picks 1 to 4 faces at random for each group; 300 groups make it all but
        // certain that every count and every face turns up.
        for (FilePractice group : BrainDevUtils.createDicePracticData(300, -1)) {
            String[] values = group.pukeValue.split(",");
            counts.add(values.length);
            faces.addAll(List.of(values));
        }
        assertEquals(Set.of(1, 2, 3, 4), counts);
        assertEquals(Set.of("1", "2", "3", "4", "5", "6"), faces);
        // Passing 2 fixes every group at two faces.
        for (FilePractice group : BrainDevUtils.createDicePracticData(10, 2)) {
            assertEquals(2, group.pukeValue.split(",").length);
        }
    }
}
