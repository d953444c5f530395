/*
 * Ties the generic DAO to Produto by passing the entity's name.
 */
package br.com.pi.exemplo;

import br.com.pi.persistencia.GenericoDAO;

public class ProdutoDAO extends GenericoDAO<Produto> {

   public ProdutoDAO() {
      super("Produto");
   }
}
