package br.com.pi.persistencia;

/**
 * Exceção para a camada DAO
 * */
public final class ExcecaoDAO extends Exception {

   public ExcecaoDAO() {
      super("Ocorreu um erro na camada DAO");
   }

   public ExcecaoDAO(String mensagem) {
      super(mensagem);
   }
}
