package com.dalmevel.codec;

/**
 * Esta excepcion indica que problemas durante el proceso de decodificacion de una cadena en base 64.
 */
public class Base64FormatException extends Exception
{
   /**
    * Create a new Base64FormatException.
    * 
    * @param msg propiedades del error.
    */
   public Base64FormatException(String msg)
   {
      // The message is passed to Exception unchanged and returned by getMessage().
      super(msg);
   }
}
