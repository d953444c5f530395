/*
 * Checks the exact where-clause text that Consulta builds from its criteria. It also checks that a
 * non-numeric value for a numeric type fails only when that text is produced. The first test adds
 * one criterion of each kind and compares the whole string. The second test loops over the two
 * numeric types.
 */
package br.com.pi.persistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** O texto que Consulta monta para cada tipo de critério; não usa o banco de dados. */
public class ConsultaTest {

   @Test
   public void textoDeCadaTipo() {
      // With no criteria and no ordering, the text is null rather than an empty string.
      assertNull(new Consulta().toString());

      Consulta consulta = new Consulta("nome DESC");
      consulta.addCriterioId(7);
      // With no type given, both sides are lower-cased, and the apostrophe inside the quoted value
      // is doubled.
      consulta.addCriterio("nome", "D'Ávila");
      consulta.addCriterio("nome", "Ana", TipoConsulta.CONSIDERAR_CASE);
      consulta.addCriterio("nome", "can", TipoConsulta.DESCONSIDERAR_CASE_LIKE);
      consulta.addCriterio("preco", "39.90", TipoConsulta.DECIMAL);
      consulta.addCriterio("cadastro", "2026-01-10", TipoConsulta.DATA);
      consulta.addCriterio("ativo", "true", TipoConsulta.BOOLEAN);
      consulta.addCriterio("preco", "2", TipoConsulta.MAIOR_QUE);
      consulta.addCriterio("preco", "3", TipoConsulta.MAIOR_OU_IGUAL_A);
      // The fourth argument replaces the equals sign. Criteria are joined with AND unless a joiner
      // is passed, as the next line does with OR.
      consulta.addCriterioCondicao("cadastro", null, TipoConsulta.NULL, " is ");
      consulta.addCriterioCondicao("id", "(1, 2)", TipoConsulta.BOOLEAN, " in ", " OR ");
      assertEquals("where id = 7"
            + " AND lower( nome )  =  lower('D''Ávila')"
            + " AND nome =  'Ana'"
            + " AND  lower(nome) like lower('can%')"
            + " AND preco = 39.90"
            + " AND cadastro = '2026-01-10'"
            + " AND ativo = true"
            + " AND preco > 2"
            + " AND preco >= 3"
            + " AND cadastro is null"
            + " OR id in (1, 2)"
            + " ORDER BY nome DESC", consulta.toString());
   }

   @Test
   public void valorQueNaoENumero() {
      for (TipoConsulta tipo : new TipoConsulta[] { TipoConsulta.NUMERICO, TipoConsulta.DECIMAL }) {
         Consulta consulta = new Consulta();
         // The bad value is accepted at this point. The NumberFormatException is expected only
         // when toString builds the text.
         consulta.addCriterio("preco", "dez", tipo);
         try {
            consulta.toString();
            fail(tipo.toString());
         } catch (NumberFormatException esperada) {
         }
      }
   }
}
