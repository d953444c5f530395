/*
 * Tests each library task through the example Produto classes against a live database. Before
 * every test, esvaziaTabela deletes all rows in its own committed transaction, so each test starts
 * from an empty table. The session is closed once, after all tests. Tests call both the model and
 * the DAO under it. They check that deactivated rows stay hidden, that a failed batch insert is
 * undone, and that the paging position carries over from one call to the next.
 */
package br.com.pi.persistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static java.util.Arrays.asList;

import br.com.pi.exemplo.Produto;
import br.com.pi.exemplo.ProdutoDAO;
import br.com.pi.exemplo.ProdutoModelo;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * Um teste para cada tarefa da biblioteca, pelo exemplo (Produto, ProdutoDAO e ProdutoModelo)
 * contra o MariaDB. Cada teste começa com a tabela vazia.
 */
public class PersistenciaTest {

   /**
    * JUnit 4 builds a new instance for each test method, so each test gets its own model and DAO.
    */
   private final ProdutoModelo modelo = new ProdutoModelo();
   /**
    * The cast holds because ProdutoModelo is built on a ProdutoDAO, so dao and modelo share that
    * one object.
    */
   private final ProdutoDAO dao = (ProdutoDAO) modelo.objetoDao;

   @Before
   public void esvaziaTabela() {
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();
      Transaction transacao = sessao.beginTransaction();
      sessao.createQuery("delete from Produto").executeUpdate();
      transacao.commit();
   }

   @AfterClass
   public static void fechaSessao() {
      // The reference is taken before closing so that the assertion checks the very session that
      // was closed.
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();
      HibernateUtil.getInstancia().fechaSessao();
      assertFalse(sessao.isOpen());
   }

   /**
    * A null cadastro stays null; the consulta test uses that row for its "is null" criteria.
    */
   private static Produto produto(int id, String nome, String preco, boolean ativo, String cadastro) {
      return new Produto(id, nome, new BigDecimal(preco), ativo,
            cadastro == null ? null : Date.valueOf(cadastro));
   }

   private static Produto produto(int id, String nome) {
      return produto(id, nome, "1.00", true, "2026-01-01");
   }

   /**
    * The active flag stays true here, so when such a row is hidden, the hiding comes from
    * setDesativado and not from ativo.
    */
   private static Produto desativado(int id, String nome) {
      Produto produto = produto(id, nome, "3.00", true, "2026-01-01");
      produto.setDesativado(new java.util.Date());
      return produto;
   }

   /**
    * Reduces results to their names so that assertions can check both content and order with
    * asList.
    */
   private static List<String> nomes(List<Produto> produtos) {
      List<String> nomes = new ArrayList<String>();
      for (Produto produto : produtos)
         nomes.add(produto.getNome());
      return nomes;
   }

   @Test
   public void abreSessaoLimpa() {
      HibernateUtil hibernate = HibernateUtil.getInstancia();
      assertSame(hibernate, HibernateUtil.getInstancia());
      Session sessao = hibernate.getSessaoAtual();
      assertTrue(sessao.isOpen());
      Produto produto = produto(1, "Caneta");
      sessao.save(produto);
      assertTrue(sessao.contains(produto));
      // Asking again returns the same session object, but the next check expects it to no longer
      // hold the saved product.
      assertSame(sessao, hibernate.getSessaoAtual());
      assertFalse(sessao.contains(produto));
      hibernate.fechaSessao();
      // After fechaSessao, getSessaoAtual is expected to hand out an open session again.
      assertTrue(hibernate.getSessaoAtual().isOpen());
   }

   @Test
   public void nomeDoBancoEServidor() {
      assertEquals("test", HibernateUtil.getInstancia().getNomeBancoDeDados());
      assertEquals("localhost", HibernateUtil.getInstancia().getIpServidor());
   }

   @Test
   public void adicionaEDesfazOQueFalha() throws ExcecaoDAO {
      modelo.adiciona(produto(1, "Caneta"));
      dao.adiciona(produto(2, "Borracha"), produto(3, "Caderno"));
      assertEquals(asList("Caneta", "Borracha", "Caderno"), nomes(modelo.getTodos("id")));

      try {
         // Id 1 already exists, so this batch fails. The whole call is expected to be undone:
         // product 4 is absent afterwards and product 1 keeps its name.
         dao.adiciona(produto(4, "Cola"), produto(1, "Repetido"));
         fail();
      } catch (ExcecaoDAO esperada) {
      }
      assertNull(modelo.getObjetoPorId(4));
      assertEquals("Caneta", modelo.getObjetoPorId(1).getNome());
   }

   @Test
   public void atualiza() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta"), produto(2, "Borracha"), produto(3, "Caderno"));
      // A new object that carries an existing id replaces the stored row's data when it is passed
      // to atualiza.
      Produto caneta = produto(1, "Caneta azul");
      modelo.atualiza(caneta);
      modelo.atualiza(produto(2, "Borracha branca"), produto(3, "Caderno grande"));
      assertEquals(asList("Caneta azul", "Borracha branca", "Caderno grande"),
            nomes(modelo.getTodos("id")));
   }

   @Test
   public void transacaoDoChamador() throws ExcecaoDAO {
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();
      // The overloads that take a session work inside the caller's transaction, so the rollback
      // below undoes both the add and the rename.
      Transaction transacao = sessao.beginTransaction();
      modelo.adiciona(sessao, produto(1, "Caneta"));
      Produto caneta = modelo.getObjetoPorId(sessao, 1);
      caneta.setNome("Caneta azul");
      modelo.atualiza(sessao, caneta);
      Consulta consulta = new Consulta();
      consulta.addCriterio("nome", "Caneta azul", TipoConsulta.CONSIDERAR_CASE);
      assertEquals(1, modelo.getObjetosPorConsulta(sessao, consulta).size());
      assertEquals(1, modelo.getTodosPaginado(sessao).size());
      assertEquals(1, dao.getObjetosPorCamposNumericos(sessao, "id", "1").size());
      transacao.rollback();
      assertNull(modelo.getObjetoPorId(1));

      sessao = HibernateUtil.getInstancia().getSessaoAtual();
      // The same insert, this time committed, is visible to the model's own lookup afterwards.
      transacao = sessao.beginTransaction();
      modelo.adiciona(sessao, produto(1, "Caneta"));
      transacao.commit();
      assertEquals("Caneta", modelo.getObjetoPorId(1).getNome());
   }

   @Test
   public void objetoPorId() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta"), desativado(2, "Cola"));
      assertEquals("Caneta", modelo.getObjetoPorId(1).getNome());
      // Row 2 exists but is deactivated, so it gives the same null as the absent id 3.
      assertNull(modelo.getObjetoPorId(2));
      assertNull(modelo.getObjetoPorId(3));
   }

   @Test
   public void remove() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta"), produto(2, "Borracha"), produto(3, "Caderno"));
      assertTrue(modelo.remove(1));
      // remove returns true only when a row was deleted; removing the same id again returns false.
      // The id may also be given as text.
      assertFalse(modelo.remove(1));
      assertTrue(modelo.remove("2"));
      assertFalse(modelo.remove("2"));
      dao.remove(modelo.getObjetoPorId(3));
      assertTrue(modelo.getTodos().isEmpty());
   }

   @Test
   public void todosSemDesativados() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta"), produto(2, "Borracha"), desativado(3, "Cola"),
            produto(4, "Caderno"));
      // Four rows were stored, but the deactivated one is excluded, leaving three.
      assertEquals(3, modelo.getTodos().size());
      assertEquals(asList("Borracha", "Caderno", "Caneta"), nomes(modelo.getTodos("nome")));
   }

   @Test
   public void paginado() throws ExcecaoDAO {
      // Worked example: 301 active rows plus one deactivated row, and pages of 300. The first page
      // has 300 rows, the second 1, and the third is empty. zerarIndiceGetTodos starts over.
      // setIndiceGetTodos(300) jumps to the last row. A negative index is refused with false and
      // leaves the position at the end, so the next page is empty.
      Produto[] produtos = new Produto[302];
      for (int i = 0; i < 301; i++)
         produtos[i] = produto(i + 1, "Produto " + (i + 1));
      produtos[301] = desativado(302, "Cola");
      dao.adiciona(produtos);

      assertEquals(300, modelo.getTodosPaginado().size());
      assertEquals(1, modelo.getTodosPaginado().size());
      assertTrue(modelo.getTodosPaginado().isEmpty());
      modelo.zerarIndiceGetTodos();
      assertEquals(300, modelo.getTodosPaginado().size());
      modelo.setIndiceGetTodos(300);
      assertEquals(1, modelo.getTodosPaginado().size());
      assertFalse(dao.setIndiceGetTodos(-1));
      assertTrue(modelo.getTodosPaginado().isEmpty());

      // The index for modified rows follows the same rule: 5 is accepted and -1 is refused.
      assertTrue(dao.setIndiceGetModificados(5));
      assertFalse(dao.setIndiceGetModificados(-1));
   }

   @Test
   public void camposAproximados() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta azul"), produto(2, "Borracha"), desativado(3, "Caneta velha"));
      // NETA matches anywhere in the name and ignores case; the deactivated "Caneta velha" is left
      // out. With no value, or a null value, the result is null instead of a list.
      assertEquals(asList("Caneta azul"), nomes(modelo.getObjetosPorCamposAproximados("nome", "NETA")));
      assertNull(modelo.getObjetosPorCamposAproximados("nome"));
      assertNull(modelo.getObjetosPorCamposAproximados("nome", null));
   }

   @Test
   public void camposIguais() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Borracha"), produto(2, "borracha"), desativado(3, "Borracha"));
      // Matching ignores case, so both spellings count, and the deactivated row does not. The
      // case-sensitive search finds only one. A non-numeric value for a numeric search, or an
      // unknown field, raises ExcecaoDAO.
      assertEquals(2, dao.getObjetosPorCampos("nome", "BORRACHA").size());
      assertEquals(1, dao.getObjetosPorCamposComCase("nome", "Borracha").size());
      assertEquals(asList("borracha"), nomes(dao.getObjetosPorCamposNumericos("id", "2")));
      try {
         dao.getObjetosPorCamposNumericos("id", "dois");
         fail();
      } catch (ExcecaoDAO esperada) {
      }
      try {
         dao.getObjetosPorCampos("coluna", "x");
         fail();
      } catch (ExcecaoDAO esperada) {
      }
   }

   @Test
   public void consulta() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta", "2.50", true, "2026-01-10"),
            produto(2, "Borracha", "1.20", true, "2026-02-15"),
            produto(3, "Caderno", "19.90", false, "2026-03-20"),
            produto(4, "D'Ávila", "5.00", true, null), desativado(5, "Cola"));

      Consulta consulta = new Consulta("nome desc");
      consulta.addCriterio("ativo", "true", TipoConsulta.BOOLEAN);
      consulta.addCriterio("preco", "2.50", TipoConsulta.MAIOR_OU_IGUAL_A);
      // Active rows with preco of at least 2.50, in descending name order: D'Ávila (5.00), then
      // Caneta (2.50). Caderno is inactive, and Borracha costs 1.20.
      assertEquals(asList("D'Ávila", "Caneta"), nomes(modelo.getObjetosPorConsulta(consulta)));

      consulta = new Consulta();
      // The default type ignores case and handles the apostrophe in the value.
      consulta.addCriterio("nome", "d'ávila");
      assertEquals(1, modelo.getObjetosPorConsulta(consulta).size());

      consulta = new Consulta("id");
      consulta.addCriterioCondicao("id", "(1, 3)", TipoConsulta.BOOLEAN, " in ");
      consulta.addCriterioCondicao("preco", "1 and 2", TipoConsulta.BOOLEAN, " between ", " OR ");
      // "id in (1, 3)" finds Caneta and Caderno, and OR "preco between 1 and 2" adds Borracha
      // (1.20). Ordered by id, the result is 1, 2, 3.
      assertEquals(asList("Caneta", "Borracha", "Caderno"), nomes(modelo.getObjetosPorConsulta(consulta)));

      consulta = new Consulta();
      consulta.addCriterioCondicao("cadastro", null, TipoConsulta.NULL, " is ");
      // Only D'Ávila has no cadastro, and the next query expects the same row when the NULL type
      // is used with the default operator.
      assertEquals(asList("D'Ávila"), nomes(modelo.getObjetosPorConsulta(consulta)));
      consulta = new Consulta();
      consulta.addCriterio("cadastro", null, TipoConsulta.NULL);
      assertEquals(asList("D'Ávila"), nomes(modelo.getObjetosPorConsulta(consulta)));

      assertEquals(asList("Borracha", "Caderno", "Caneta", "D'Ávila"),
            nomes(modelo.getObjetosPorConsulta(new Consulta("nome"))));

      try {
         // With neither criteria nor ordering, the Consulta text is null, and the query is
         // expected to raise ExcecaoDAO.
         modelo.getObjetosPorConsulta(new Consulta());
         fail();
      } catch (ExcecaoDAO esperada) {
      }
   }

   @Test
   public void consultaPorEtiquetas() throws ExcecaoDAO {
      dao.adiciona(produto(1, "Caneta", "2.50", true, "2026-01-10"),
            produto(2, "Caneta azul", "2.50", false, "2026-01-10"),
            produto(3, "Caderno", "2.50", true, "2025-12-31"));
      // Criteria come in groups of four: field, value, type and operator, where null means the
      // default operator. Caneta azul is inactive, and Caderno neither contains CANE nor has a
      // later cadastro, so only Caneta remains. The last group names an unknown field, yet the
      // call still returns a result.
      List<Produto> produtos = modelo.getObjetosPorConsulta(
            "nome", "CANE", ModeloGenerico.TIPO_CONSULTA_DESCONSIDERAR_CASE_LIKE, null,
            "preco", "2.50", ModeloGenerico.TIPO_CONSULTA_DECIMAL, null,
            "ativo", "true", ModeloGenerico.TIPO_CONSULTA_BOOLEAN, null,
            "cadastro", "2026-01-01", ModeloGenerico.TIPO_CONSULTA_DATA, " > ",
            "id", "1", ModeloGenerico.TIPO_CONSULTA_NUMERICO, null,
            "nome", "caneta", ModeloGenerico.TIPO_CONSULTA_DESCONSIDERAR_CASE, null,
            "coluna que não existe", "x", null, null);
      assertEquals(asList("Caneta"), nomes(produtos));
   }

   @Test
   public void proximoId() throws ExcecaoDAO {
      // An empty table gives 1. After ids 5 and 2 the result is 6, which is the highest id plus
      // one, not the row count plus one. Naming the field "id" explicitly gives the same value.
      assertEquals(1, modelo.getProximoId());
      dao.adiciona(produto(5, "Caneta"), produto(2, "Borracha"));
      assertEquals(6, modelo.getProximoId());
      assertEquals(6, modelo.getProximoId("id"));
   }
}
