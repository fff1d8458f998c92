package com.dalmevel.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a string into base 64: the Base64 of the text's UTF-8 bytes.
 */
public class Base64Encoder
{
   public Base64Encoder(String input)
   {
      _input = input;
   }

   public String processString()
   {
      // Encodes the UTF-8 bytes so that Base64Decoder, which decodes with the same charset, gives
      // back non-ASCII text unchanged.
      return Base64.getEncoder().encodeToString(_input.getBytes(StandardCharsets.UTF_8));
   }

   private String _input;
}
