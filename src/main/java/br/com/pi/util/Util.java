package br.com.pi.util;

import java.math.BigDecimal;

/**
 * Conversões utilizadas pela aplicação
 * */
public final class Util {

   /**
    * @param valor Texto de um número decimal, Ex: 39.90
    * @return BigDecimal do texto
    * @throws NumberFormatException caso o texto não seja um número
    * */
   public static BigDecimal toBigDecimal(String valor) {
      return new BigDecimal(valor);
   }
}
