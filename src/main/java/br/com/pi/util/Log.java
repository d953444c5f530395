package br.com.pi.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registro de mensagens da aplicação, sob o nome da classe de origem
 * */
public final class Log {

   /**
    * @param origem Classe ou objeto que registra a mensagem
    * @param mensagem Texto ou exceção
    * */
   public static void erro(Object origem, Object mensagem) {
      getLogger(origem).log(Level.SEVERE, String.valueOf(mensagem));
   }

   /**
    * @param origem Classe ou objeto que registra a mensagem
    * @param mensagem Texto ou exceção
    * */
   public static void info(Object origem, Object mensagem) {
      getLogger(origem).log(Level.INFO, String.valueOf(mensagem));
   }

   private static Logger getLogger(Object origem) {
      Class<?> classe = origem instanceof Class ? (Class<?>) origem : origem.getClass();
      return Logger.getLogger(classe.getName());
   }
}
