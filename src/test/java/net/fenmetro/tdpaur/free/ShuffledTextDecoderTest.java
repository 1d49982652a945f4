/*
 * Checks ShuffledTextDecoder on hand-built inputs, using its default tables or ones a test writes
 * straight into its package-visible arrays.
 */
package net.fenmetro.tdpaur.free;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class ShuffledTextDecoderTest {
    // With the placeholder tables, each fragment (text and 24 padding bytes) is stored turned right by one byte.
    @Test
    public void decodesAFullAndAShortFragment() {
        String full = "é".repeat(500), last = "Grüße";
        // The first fragment fills 1024 bytes; the second holds the short text and its padding.
        byte[] lastBytes = last.getBytes(UTF_8), input = new byte[1024 + lastBytes.length + 24];
        // Zero padding makes the byte wrapped to offset 0 zero already, so the text starts at
        // offset 1.
        System.arraycopy(full.getBytes(UTF_8), 0, input, 1, 1000);
        System.arraycopy(lastBytes, 0, input, 1025, lastBytes.length);
        assertEquals(full + last, new ShuffledTextDecoder().decode(input));
    }

    @Test
    public void masksByteZeroOfEachFragmentWithIndexOne() {
        ShuffledTextDecoder decoder = new ShuffledTextDecoder();
        // An identity shuffle leaves masking as the only change.
        for (int j = 0; j < 1024; j += 1) decoder.shuffleIndex[j] = j;
        decoder.preMask[1] = 1;
        decoder.postMask[1] = 2;
        decoder.preMask[0] = decoder.postMask[0] = 4;
        byte[] input = new byte[1024 + 25];
        Arrays.fill(input, (byte) 'a');
        // Byte zero of both fragments, including the last fragment with one text byte, decodes to
        // 'b'; all others stay 'a'.
        assertEquals("b" + "a".repeat(999) + "b", decoder.decode(input));
    }

    @Test
    public void unshufflesAShortLastFragmentWithinItsOwnBounds() {
        ShuffledTextDecoder decoder = new ShuffledTextDecoder();
        for (int j = 0; j < 1024; j += 1) decoder.shuffleIndex[j] = (j + 1) % 1024;
        byte[] input = new byte[1024 + 28];
        Arrays.fill(input, (byte) '-');
        System.arraycopy("acd".getBytes(UTF_8), 0, input, 1024, 3);
        // In the 28-byte last fragment, 'b' sits in its final byte, offset 27, yet decodes second.
        input[1051] = 'b';
        assertEquals("-".repeat(1000) + "abcd", decoder.decode(input));
    }

    @Test
    public void decodesAnEmptyInputToEmptyText() {
        assertEquals("", new ShuffledTextDecoder().decode(new byte[0]));
    }
}
