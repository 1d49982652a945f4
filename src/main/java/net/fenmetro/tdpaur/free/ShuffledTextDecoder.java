package net.fenmetro.tdpaur.free;

import java.io.UnsupportedEncodingException;

// Decodes text stored as 1024-byte fragments that were masked, shuffled and padded.
public class ShuffledTextDecoder {
    // XOR mask applied after unshuffling, indexed by position within a fragment (placeholder values)
    byte[] postMask = new byte[1024];
    // Permutation used to unshuffle each fragment (placeholder values)
    int[] shuffleIndex = new int[1024];
    // XOR mask applied before unshuffling, indexed by position within a fragment (placeholder values)
    byte[] preMask = new byte[1024];

    public String decode(byte[] inputArray) {
        int i, j, k,
            fragmentSize = 1024,
            inputLength = inputArray.length,
            currentWindowSize;
        int[] currentFragmentShuffleIndex = new int[1024];
        byte tmpBuf;
        for (i = 1; i <= inputLength; i += 1) {
            // The mask index is i mod 1024 with i one-based, so byte 0 uses preMask[1] and byte
            // 1023 uses preMask[0]. The input array is overwritten in place.
            j = i % fragmentSize;
            tmpBuf = inputArray[i - 1];
            inputArray[i - 1] = (byte)(this.preMask[j] ^ tmpBuf);
        }

        for (i = 0; i < inputLength; i += 1024) {
            currentWindowSize = inputLength - i;
            if (currentWindowSize > 1024) currentWindowSize = 1024;
            // Keeps only the permutation entries that fall inside this fragment, in their original
            // order, so a short final fragment is unshuffled within its own bounds.
            for (k = 0, j = 0; j <= 1023; j += 1) {
                if (this.shuffleIndex[j] < currentWindowSize) {
                    currentFragmentShuffleIndex[k] = this.shuffleIndex[j];
                    k += 1;
                }
            }
            // The swaps run from last to first, which undoes a forward sequence of swaps.
            for (j = currentWindowSize - 1; j >= 0; j -= 1) {
                tmpBuf = inputArray[j + i];
                inputArray[j + i] = inputArray[currentFragmentShuffleIndex[j] + i];
                inputArray[currentFragmentShuffleIndex[j] + i] = tmpBuf;
            }
        }
        for (i = 1; i <= inputLength; i += 1) {
            j = i % fragmentSize;
            tmpBuf = inputArray[i - 1];
            inputArray[i - 1] = (byte)(this.postMask[j] ^ tmpBuf);
        }
        // every fragment ends with 24 padding bytes that are dropped from the output
        int realOutputLength = inputLength - (24 + 24 * Math.floorDiv(inputLength - 1, fragmentSize));
        byte[] realAnswer = new byte[realOutputLength];
        for (i = 0, j = 0; i < inputLength; i += 1) {
            int fragmentStart = i / fragmentSize * fragmentSize;
            if (i < (inputLength - fragmentStart > fragmentSize ? fragmentSize : inputLength - fragmentStart) + fragmentStart - 24) {
                realAnswer[j] = inputArray[i];
                j += 1;
            }
        }
        String answer;
        try {
            answer = new String(realAnswer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            answer = "error while decoding";
        }
        return answer;
    }
}
