package com.dalmevel.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes a base 64 string back into the text that Base64Encoder encoded.
 */
public class Base64Decoder
{
   /**
    * Keeps the string as given; nothing is decoded until processString.
    */
   public Base64Decoder(String input)
   {
      _input = input;
   }

   /**
    * @exception Base64FormatException the input is not a proper base 64 encoded string.
    */
   public String processString() throws Base64FormatException
   {
      try
      {
         // UTF-8 must match the charset Base64Encoder uses, or non-ASCII text would not
         // round-trip.
         return new String(Base64.getDecoder().decode(_input), StandardCharsets.UTF_8);
      }
      catch (IllegalArgumentException e)
      {
         // Bad characters or padding make the decoder throw IllegalArgumentException; only its
         // message is kept.
         throw new Base64FormatException(e.getMessage());
      }
   }

   private String _input;
}
