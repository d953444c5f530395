/*
 * Runs the persistence library end to end. It gets the shared HibernateUtil, fills a ProdutoModelo
 * with four products (one marked deactivated), then lists, filters, updates and removes them
 * through the model, and closes the session last. Each model call goes through the ProdutoDAO the
 * model was built with. The later steps rely on the rows added at the start.
 */
package br.com.pi.exemplo;

import br.com.pi.persistencia.Consulta;
import br.com.pi.persistencia.HibernateUtil;
import br.com.pi.persistencia.TipoConsulta;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Exemplo de uso da biblioteca: a entidade Produto, seu DAO e seu modelo
 * */
public class Exemplo {

   public static void main(String[] args) throws Exception {
      HibernateUtil hibernate = HibernateUtil.getInstancia();
      System.out.println("Banco de dados: " + hibernate.getNomeBancoDeDados() + " em "
            + hibernate.getIpServidor());

      ProdutoModelo modelo = new ProdutoModelo();
      modelo.adiciona(new Produto(1, "Caneta azul", new BigDecimal("2.50"), true,
            Date.valueOf("2026-01-10")));
      modelo.adiciona(new Produto(2, "Borracha", new BigDecimal("1.20"), true,
            Date.valueOf("2026-02-15")));
      modelo.adiciona(new Produto(3, "Caderno", new BigDecimal("19.90"), false,
            Date.valueOf("2026-03-20")));
      Produto desativado = new Produto(4, "Caneta velha", new BigDecimal("0.50"), false,
            Date.valueOf("2025-12-01"));
      // The tests expect a product marked this way to be left out of listings and lookups by id,
      // even though its other fields are stored.
      desativado.setDesativado(new java.util.Date());
      modelo.adiciona(desativado);

      System.out.println("Todos por nome: " + modelo.getTodos("nome"));
      System.out.println("Nome contém 'caneta': "
            + modelo.getObjetosPorCamposAproximados("nome", "caneta"));

      Consulta consulta = new Consulta("preco desc");
      // Criteria are joined with AND by default, so only product 3 matches here (19.90 and
      // inactive). Product 4 is inactive too, but it costs 0.50 and is deactivated.
      consulta.addCriterio("preco", "2.00", TipoConsulta.MAIOR_QUE);
      consulta.addCriterio("ativo", "false", TipoConsulta.BOOLEAN);
      System.out.println("Preço > 2.00 e inativo: " + modelo.getObjetosPorConsulta(consulta));

      // The tests show that getObjetoPorId returns null for an absent or deactivated id, so this
      // relies on product 2 having been added above.
      Produto borracha = modelo.getObjetoPorId(2);
      borracha.setNome("Borracha branca");
      modelo.atualiza(borracha);
      System.out.println("Atualizado: " + modelo.getObjetoPorId(2));

      System.out.println("Removido o 3: " + modelo.remove(3));
      System.out.println("Todos: " + modelo.getTodos("id"));

      hibernate.fechaSessao();
   }
}
