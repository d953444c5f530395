package br.com.pi.persistencia;

import br.com.pi.util.Log;
import br.com.pi.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Nesta classe deve ser informado o tipo de consulta que será realizado no BD<br>
 * que deve ser do tipo AND. Ou seja, todos os campos passados devem ser considerados, Portanto, pode ser necessário<br>
 * criar uma query em alguns métodos de DAO específicos pois pode haver a necessidade de um filtro com um OR.
 * </p>
 * */
public class Consulta {

   private List<Criterio> criterios = null;

   private class Criterio {
      private String coluna = null;
      private String valor = null;
      private TipoConsulta tipo = null;
      private String condicao = null;
      private String operadorLogico = null;

      public Criterio(String coluna, String valor) {
         this.coluna = coluna;
         this.valor = valor;
         this.condicao = " = ";
         this.tipo = TipoConsulta.DESCONSIDERAR_CASE;
      }

      public Criterio(String coluna, String valor, TipoConsulta tipo) {
         this.coluna = coluna;
         this.valor = valor;
         this.tipo = tipo;
         switch (tipo) {
            case MAIOR_QUE:
               this.condicao = " > ";
               break;
            case MAIOR_OU_IGUAL_A:
               this.condicao = " >= ";
               break;
            case NULL:
               this.condicao = " is ";
               break;
            default:
               this.condicao = " = ";
               break;
         }
      }

      /**
       * <p>
       * Cuidado ao usar esse construtor. Deve ser passado uma condição para consulta.<br>
       * A condição é colocada entre a coluna e o valor, Ex: colunaA <b>IN</b> ( valor )
       * </p>
       * 
       * @param coluna Coluna que será pesquisada ou que vários valores possam ser selecionados, Ex: colunaA NOT IN ( 'valor1', 'ValorX', ValorZ' )
       * @param valor Valor que será pesquisado. Pode ser um conjunto de valores como por exemplo ( 'valor1', 'ValorX', ValorZ' )
       * @param tipo Tipo de consulta.
       * @param condicao Deve ser passada uma condição para consulta.A condição é colocada entre a coluna e o valor, Ex: colunaA <b>IN</b> ( valor )
       * */
      public Criterio(String coluna, String valor, TipoConsulta tipo, String condicao) {
         this.coluna = coluna;
         this.valor = valor;
         this.tipo = tipo;
         this.condicao = condicao;
      }

      /**
       * <p>
       * Cuidado ao usar esse construtor. Deve ser passado uma condição para consulta.<br>
       * A condição é colocada entre a coluna e o valor, Ex: colunaA <b>IN</b> ( valor )
       * </p>
       * 
       * @param coluna Coluna que será pesquisada ou que vários valores possam ser selecionados, Ex: colunaA NOT IN ( 'valor1', 'ValorX', ValorZ' )
       * @param valor Valor que será pesquisado. Pode ser um conjunto de valores como por exemplo ( 'valor1', 'ValorX', ValorZ' )
       * @param tipo Tipo de consulta.
       * @param condicao Deve ser passada uma condição para consulta.A condição é colocada entre a coluna e o valor, Ex: colunaA <b>IN</b> ( valor )
       * @param operadorLogico Insere o operador lógico antes da expressão.Com todas as outras expressões o operador lógico usado é o AND.
       * */
      public Criterio(String coluna, String valor, TipoConsulta tipo, String condicao,
            String operadorLogico) {
         this.coluna = coluna;
         this.valor = valor;
         this.tipo = tipo;
         this.condicao = condicao;
         this.operadorLogico = operadorLogico;
      }
   }

   public Consulta() {
      criterios = new ArrayList<Criterio>();
   }

   private String orderBy = null;

   /**
    * @param orderBy Ordenar por: [colunaONE] ASC, [colunaTWO] DESC
    * */
   public Consulta(String orderBy) {
      criterios = new ArrayList<Criterio>();
      this.orderBy = "ORDER BY " + orderBy;
   }

   public void addCriterio(String coluna, String valor) {
      Criterio criterio = new Criterio(coluna, valor);
      criterios.add(criterio);
   }

   public void addCriterio(String coluna, String valor, TipoConsulta tipo) {
      Criterio criterio = new Criterio(coluna, valor, tipo);
      criterios.add(criterio);
   }

   public void addCriterioId(int id) {
      Criterio criterio = null;
      try {
         criterio = new Criterio("id", String.valueOf(id), TipoConsulta.NUMERICO);
      } catch (NumberFormatException excecao) {
         Log.erro(this, excecao.getMessage());
         excecao.printStackTrace();
      }
      criterios.add(criterio);
   }

   public void addCriterioCondicao(String coluna, String valor, TipoConsulta tipo,
         String condicao) {
      Criterio criterio = new Criterio(coluna, valor, tipo, condicao);
      criterios.add(criterio);
   }

   /**
    * <p>
    * Cuidado ao usar esse método.Deve ser passado uma condição para consulta. A condição é colocada entre a coluna e o valor, Ex: colunaA <b>IN</b> ( valor ) ou <b>BETWEEN</b> a AND b etc...
    * </p>
    * 
    * @param coluna Coluna que será pesquisada ou que vários valores possam ser selecionados, Ex: colunaA NOT IN ( 'valor1', 'ValorX', ValorZ' )
    * @param valor Valor ou conjunto de valores que será pesquisado, Ex: ( 'valor1', 'ValorX', ValorZ' ) ou ( a AND b )
    * @param tipo Tipo de consulta.
    * @param condicao Deve ser passada uma condição para consulta. A condição é colocada entre a coluna e o valor, Ex: colunaA <b>IN</b> ( valor ) ou <b>BETWEEN</b> a AND b etc...
    * */
   public void addCriterioCondicao(String coluna, String valor, TipoConsulta tipo, String condicao,
         String operadorLogico) {
      Criterio criterio = new Criterio(coluna, valor, tipo, condicao, operadorLogico);
      criterios.add(criterio);
   }

   @Override
   public String toString() {
      if (criterios.isEmpty())
         return orderBy;

      StringBuilder consulta = new StringBuilder("where ");
      // caso já tenha sido adicionado outro critério
      for (int i = 0; i < criterios.size(); i++) {
         // para não inserir o AND na frente do primeiro critério
         if (criterios.indexOf(criterios.get(i)) != 0)
            // AND ou operador lógico?
            if (criterios.get(i).operadorLogico != null)
               consulta.append(criterios.get(i).operadorLogico);
            else consulta.append(" AND ");

         switch (criterios.get(i).tipo) {
            case MAIOR_QUE:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     criterios.get(i).valor);
               break;
            case MAIOR_OU_IGUAL_A:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     criterios.get(i).valor);
               break;
            case NUMERICO:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     Integer.valueOf(criterios.get(i).valor));
               break;
            case DESCONSIDERAR_CASE:
               // lower(coluna) condicao lower('valor')
               consulta.append("lower( ").append(criterios.get(i).coluna).append(" ) ").append(
                     criterios.get(i).condicao).append(" lower('").append(
                     literalTexto(criterios.get(i).valor)).append("')");
               break;
            case CONSIDERAR_CASE:
               // coluna condicao 'valor'
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     " '").append(literalTexto(criterios.get(i).valor)).append("'");
               break;
            case DESCONSIDERAR_CASE_LIKE:
               // lower(coluna) like lower('valor%')
               consulta.append(" lower(").append(criterios.get(i).coluna).append(") like lower('")
                     .append(literalTexto(criterios.get(i).valor)).append("%')");
               break;
            case DECIMAL:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     Util.toBigDecimal(criterios.get(i).valor));
               break;
            case DATA:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     "'").append(literalTexto(criterios.get(i).valor)).append("'");
               break;
            case BOOLEAN:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao).append(
                     criterios.get(i).valor);
               break;
            case NULL:
               consulta.append(criterios.get(i).coluna).append(criterios.get(i).condicao)
                     .append("null");
               break;
         }
      }
      return orderBy == null ? consulta.toString() : consulta.toString() + " " + orderBy;
   }

   /** Duplica as aspas simples para que o valor permaneça dentro do literal de texto. */
   private static String literalTexto(String valor) {
      return valor == null ? null : valor.replace("'", "''");
   }

}
