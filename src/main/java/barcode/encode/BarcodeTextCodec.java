/*
 * Turns text, digit strings and bytes into base-900 codewords appended to a StringBuilder as
 * chars. encodeText moves through four sub-modes, emitting values 0–29 with latch and shift
 * values, then packs them in pairs, and returns the final sub-mode so a caller can carry it into
 * the next text segment. The two compaction methods emit their groups independently, and the
 * lookup tables are built once in the static block.
 */
package barcode.encode;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class BarcodeTextCodec {
   public static final byte[] mixedChars = new byte[]{};
   public static final byte[] punctChars = new byte[]{};
   /**
    * Each lookup maps a character code below 128 to its index in the matching char table, or -1
    * when absent; a char of 128 or above is out of range for these arrays.
    */
   public static final byte[] mixedLookup = new byte[128];
   public static final byte[] punctLookup = new byte[128];
   public static final Charset latin1Charset = StandardCharsets.ISO_8859_1;

   static {
      int i;
      Arrays.fill(mixedLookup, (byte) -1);

      for (i = 0; i < mixedChars.length; ++i) {
         // Zero or negative entries are skipped, as they cannot index a lookup.
         if (mixedChars[i] > 0) {
            mixedLookup[mixedChars[i]] = (byte) i;
         }
      }

      Arrays.fill(punctLookup, (byte) -1);

      for (i = 0; i < punctChars.length; ++i) {
         if (punctChars[i] > 0) {
            punctLookup[punctChars[i]] = (byte) i;
         }
      }

   }

   /**
    * Space counts as both upper and lower, so it never forces a latch.
    */
   public static boolean isUpper(char ch) {
      return ch == ' ' || ch >= 'A' && ch <= 'Z';
   }

   public static boolean isLower(char ch) {
      return ch == ' ' || ch >= 'a' && ch <= 'z';
   }

   /**
    * mnemonic is the starting sub-mode (0 upper, 1 lower, 2 mixed, anything else punctuation); at
    * least one character is always read, so msgsCount must be one or more. Example, "Ab" from mode
    * 0: 'A' gives 0, 'b' latches with 27 then gives 1; the values 0,27,1 pack to 27 and, padded
    * with 29, 1*30+29=59, and 1 is returned.
    */
   public static int encodeText(CharSequence msg, int msgOffs, int msgsCount, StringBuilder sbld, int mnemonic) {
      int tok = 0;
      StringBuilder intBuffer = new StringBuilder(msgsCount);

      byte _plcode;
      while (true) {
         int idx = msgOffs + tok;
         char ch = msg.charAt(idx);

         // After a mode latch the same character is processed again in the new mode.
         switch (mnemonic) {
         case 0:
            if (isUpper(ch)) {
               // Space is value 26 in both letter modes; letters take 0–25 from their offset to
               // 'A' or 'a'.
               if (ch == ' ') {
                  intBuffer.append('\u001a');
               } else {
                  intBuffer.append((char) (ch - 65));
               }
               break;
            }

            if (isLower(ch)) {
               intBuffer.append('\u001b');
               mnemonic = 1;
               continue;
            }

            if (mixedLookup[ch] != -1) {
               intBuffer.append('\u001c');
               mnemonic = 2;
               continue;
            }

            intBuffer.append('\u001d');
            intBuffer.append((char) punctLookup[ch]);
            break;
         case 1:
            if (!isLower(ch)) {
               if (isUpper(ch)) {
                  // Here 27 is a one-character shift: the capital is emitted but the mode stays
                  // lower.
                  intBuffer.append('\u001b');
                  intBuffer.append((char) (ch - 65));
                  break;
               }

               if (mixedLookup[ch] != -1) {
                  intBuffer.append('\u001c');
                  mnemonic = 2;
                  continue;
               }

               intBuffer.append('\u001d');
               intBuffer.append((char) punctLookup[ch]);
               break;
            }

            if (ch == ' ') {
               intBuffer.append('\u001a');
               break;
            }

            intBuffer.append((char) (ch - 97));
            break;
         case 2:
            if (mixedLookup[ch] != -1) {
               intBuffer.append((char) mixedLookup[ch]);
            } else {
               if (isUpper(ch)) {
                  intBuffer.append('\u001c');
                  mnemonic = 0;
                  continue;
               }

               if (isLower(ch)) {
                  intBuffer.append('\u001b');
                  mnemonic = 1;
                  continue;
               }

               // Two punctuation marks in a row latch with 25; a single one uses the 29 shift and
               // mixed mode is kept.
               if (idx + 1 < msgsCount && punctLookup[msg.charAt(idx + 1)] != -1) {
                  intBuffer.append('\u0019');
                  mnemonic = 3;
                  continue;
               }

               intBuffer.append('\u001d');
               intBuffer.append((char) punctLookup[ch]);
            }
            break;
         default:
            // Leaving punctuation returns to upper via 29, then the same character is handled in
            // mode 0.
            if (punctLookup[ch] == -1) {
               intBuffer.append('\u001d');
               mnemonic = 0;
               continue;
            }

            intBuffer.append((char) punctLookup[ch]);
            break;
         }

         if (++tok >= msgsCount) {
            break;
         }
      }

      tok = intBuffer.length();
      char intVal = 0;

      // Each pair h,l becomes one codeword h*30+l, at most 29*30+29=899.
      for (int i = 0; i < tok; ++i) {
         if (i % 2 != 0) {
            intVal = (char) (intVal * 30 + intBuffer.charAt(i));
            sbld.append(intVal);
         } else {
            intVal = intBuffer.charAt(i);
         }
      }

      // An odd count is padded with 29 as the low half.
      if (tok % 2 != 0) {
         _plcode = 29;
         sbld.append((char) (intVal * 30 + _plcode));
      }

      return mnemonic;
   }

   /**
    * Splits the digits at offset into runs of up to 44, prefixes each run with 1 so leading zeros
    * survive, and emits it in base 900, most significant first. Example: "123" becomes 1123 =
    * 1*900+223, emitted as 1, 223. Any non-digit makes BigInteger throw NumberFormatException.
    */
   public static void appendNumericCompaction(StringBuilder sbld, int offset, int msgLen, String intBuffer) {
      StringBuilder group = new StringBuilder(msgLen / 3 + 1);
      BigInteger CONST_NUMERIC_900 = BigInteger.valueOf(900L);
      BigInteger CONST_NUMERIC_0 = BigInteger.valueOf(0L);

      int i;
      for (i = 0; i < msgLen; i += i < msgLen ? 44 : 0) {
         int j = Math.min(44, msgLen - i);
         String pad = "1" + intBuffer.substring(offset + i, offset + i + j);
         BigInteger genericBase_900 = new BigInteger(pad);
         group.setLength(0);

         // Digits come out least significant first, hence the reversed copy below.
         do {
            group.append((char) genericBase_900.mod(CONST_NUMERIC_900).intValue());
            genericBase_900 = genericBase_900.divide(CONST_NUMERIC_900);
         } while (!genericBase_900.equals(CONST_NUMERIC_0));

         j = group.length();

         while (--j >= 0) {
            sbld.append(group.charAt(j));
         }
      }

   }

   /**
    * Picks the latch value 913 for one byte at offset 0, 924 when the length is a multiple of six,
    * else 901. Bytes are read from input index 0 up to len; offs only affects this choice.
    */
   public static void appendByteCompaction(byte[] input, int len, int offs, StringBuilder sbld) {
      if (len == 1 && offs == 0) {
         sbld.append('\u0391');
      } else if (len % 6 == 0) {
         sbld.append('\u039c');
      } else {
         sbld.append('\u0385');
      }

      int i = 0;

      if (len >= 6) {
         char[] base_900 = new char[5];

         // Every six bytes become five base-900 digits.
         for (; len - i >= 6; i += 6) {
            // Six bytes form a 48-bit value, below 900^5, so five digits always suffice. Example:
            // bytes 0,0,0,0,0,1 give d=1, emitted as 0,0,0,0,1.
            long d = 0L;

            for (int k = 0; k < 6; ++k) {
               long tval = input[i + k] & 255;
               d = (d << 8) + tval;
            }

            for (int k = 0; k < 5; ++k) {
               base_900[k] = (char) (d % 900L);
               d /= 900L;
            }

            for (int k = base_900.length - 1; k >= 0; --k) {
               sbld.append(base_900[k]);
            }
         }
      }

      // The leftover bytes, fewer than six, each become one codeword of value 0–255.
      for (int j = i; j < len; ++j) {
         sbld.append((char) (input[j] & 255));
      }

   }
}
