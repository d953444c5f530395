/*
 * Model for Produto, built on a new ProdutoDAO, which it exposes as objetoDao.
 */
package br.com.pi.exemplo;

import br.com.pi.persistencia.ModeloGenerico;

public class ProdutoModelo extends ModeloGenerico<Produto> {

   public ProdutoModelo() {
      super(new ProdutoDAO());
   }
}
