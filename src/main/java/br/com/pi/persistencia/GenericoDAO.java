package br.com.pi.persistencia;

import br.com.pi.util.Log;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public abstract class GenericoDAO<T extends ObjetosDeDominio> {

   /** Quantidade de elementos que serão carregados a cada chamada de consultar por indice */
   private static final int TAM_BUFFER_BD = 300;
   /** Tabela ao qual o objeto está atrelado */
   private String nomeTabela = null;
   /** Índice da posição que será carregada no getTodosPaginado(). */
   private int indiceGetTodos = 0;
   /** Índice da posição dos registros modificados. */
   private int indiceGetModificados = 0;

   /**
    * @param nomeTabela Associa o objeto com a tabela ao qual ele pertence */
   protected GenericoDAO(String nomeTabela) {
      this.nomeTabela = nomeTabela;
   }

   /**
    * <p>
    * Cadastra o objeto no banco de dados. A sessão é obtida através do método getSessaoAtual da classe HibernateUtil.
    * </p>
    * 
    * @throws ExcecaoDAO
    * @param novosObjetos Objetos que serão cadastrados
    * @see ExcecaoDAO
    * @see HibernateUtil
    * */
   public synchronized void adiciona(T... novosObjetos) throws ExcecaoDAO {

      if (novosObjetos == null) {
         Log.erro(GenericoDAO.class, "Tentativa de se cadastrar no banco de dados um objeto = null." );
         return;
      }

      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      // abre a transaction
      Transaction transacao = sessao.beginTransaction();

      try {
         // insere o item
         for (ObjetosDeDominio objeto : novosObjetos) {
            sessao.save(objeto);
         }
         // executa a query
         if (transacao != null)
            transacao.commit();
      } catch (HibernateException execaoInserirItem) {
         if (transacao != null)
            try {
               transacao.rollback();
            } catch (HibernateException execaoRollBack) {
               Log.erro(GenericoDAO.class,
                     "Ocorreu um erro ao tentar realizar"
                           + "rollback() na transação. O banco de dados pode"
                           + "conter dados inválidos." );
               execaoRollBack.printStackTrace();
            }

         String mensagem = "Ocorreu um erro ao tentar inserir um novo registro no banco de dados";
         Log.erro(GenericoDAO.class, mensagem);
         execaoInserirItem.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Atualiza o objeto no banco de dados. A sessão é obtida através do método getSessaoAtual da classe HibernateUtil.
    * </p>
    * 
    * @throws ExcecaoDAO
    * @param objetosAtualizados Objeto atualizado para, posteriormente, atualizar o campo correspondente no banco de dados.
    * @see ExcecaoDAO
    * @see HibernateUtil
    * */
   public synchronized void atualiza(T... objetosAtualizados) throws ExcecaoDAO {

      if (objetosAtualizados == null) {
         Log.erro(GenericoDAO.class, "Tentativa de se atualizar no banco de dados um objeto = null." );
         return;
      }

      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      // abre a transaction
      Transaction transacao = sessao.beginTransaction();

      try {
         // atualiza o item
         for (ObjetosDeDominio objeto : objetosAtualizados) {
            sessao.merge(objeto);
         }

         // executa a instrução SQL de atualização
         if (transacao != null)
            transacao.commit();
      } catch (HibernateException execaoAtualizarItem) {
         if (transacao != null)
            try {
               transacao.rollback();
            } catch (HibernateException execaoRollBack) {
               Log.erro(GenericoDAO.class,
                     "Ocorreu um erro ao tentar realizar"
                           + "rollback() na transação. O banco de dados pode"
                           + "conter dados inválidos." );
               execaoRollBack.printStackTrace();
            }

         String mensagem = "Ocorreu um erro ao tentar atualizar um registro no banco de dados";
         Log.erro(GenericoDAO.class, mensagem);
         execaoAtualizarItem.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Atualiza o(s) objeto(s) no banco de dados. Esse método deve ser chamado antes de commit da transaction ser chamado
    * </p>
    * 
    * @throws ExcecaoDAO
    * @param objetos Objeto(s) que compõem a transaction e serão atualizados
    * @see ExcecaoDAO
    * */
   public synchronized void atualiza(Session sessao, T... objetos) throws ExcecaoDAO {

      if (objetos == null) {
         Log.erro(GenericoDAO.class, "Tentativa de se atualizar no banco de dados um objeto = null." );
         return;
      }

      try {
         // atualiza o item
         for (T objeto : objetos) {
            sessao.saveOrUpdate(objeto);
         }
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao tentar atualizar um registro no banco de dados";
         Log.erro(this, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Adiciona o objeto no banco de dados. Esse método deve ser chamado antes de commit da transaction ser chamado
    * </p>
    * 
    * @throws ExcecaoDAO
    * @param objeto Objeto que será adicionado.
    * @see ExcecaoDAO
    * */
   public synchronized void adiciona(Session sessao, T objeto) throws ExcecaoDAO {

      if (objeto == null) {
         Log.info(GenericoDAO.class, "Tentativa de se atualizar no banco de dados um objeto = null." );
         return;
      }

      try {
         // insere o item
         sessao.save(objeto);
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao tentar adicionar um registro no banco de dados";
         Log.erro(this, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Retorna o próximo bloco de objetos não desativados, usando a sessão atual.
    * </p>
    * 
    * @return Lista de objeto
    * @throws ExcecaoDAO
    * @see ExcecaoDAO
    * */
   public List<T> getTodosPaginado() throws ExcecaoDAO {

      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      try {
         return getTodosPaginado(sessao);
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Retorna o próximo bloco de objetos não desativados e avança o índice de paginação.
    * </p>
    * 
    * @throws ExcecaoDAO
    * @param sessao Sessão com o banco de dados
    * @return Lista de objeto
    * @see ExcecaoDAO
    * */
   public List<T> getTodosPaginado(Session sessao) throws ExcecaoDAO {

      // monta a instrução SQL
      String consulta = "from " + nomeTabela + " where desativado is null";

      // executa a query
      List resultadoConsulta = null;

      try {
         resultadoConsulta = sessao.createQuery(consulta).setFirstResult(indiceGetTodos)
               .setMaxResults(TAM_BUFFER_BD).list();
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }

      // soma o TAM do buffer do banco de dados para o índice ir para o próximo bloco
      indiceGetTodos += TAM_BUFFER_BD;

      return resultadoConsulta;
   }

   /**
    * <p>
    * Método geral, utilizado para consultar no banco de dados todos os objetos da tabela. Esse método também adiciona automaticamente
    * uma condição objeto.desativado is null.
    * </p>
    * 
    * @return Lista de objetos
    * @throws ExcecaoDAO
    * @see getTodos(String orderBy)
    * */
   public List<T> getTodos() throws ExcecaoDAO {
      return getTodos( "" );
   }

   /**
    * <p>
    * Esse método é utilizado para resgatar do banco de dados qualquer objeto. A sessão é obtida através do método getSessaoAtual() da classe HibernateUtil. Esse método também adiciona automaticamente
    * uma condição objeto.desativado is null.
    * </p>
    * <p>
    * Observação: <b>Os dados não são carregados paginadamente.</b>
    * </p>
    * 
    * @param orderBy Ordenar de acordo com o campo requerido <i>orderBy </i>
    * @return Lista de objetos
    * @throws ExcecaoDAO
    * @see HibernateUtil
    * @see ExcecaoDAO
    * */
   public List<T> getTodos(String orderBy) throws ExcecaoDAO {
      // resgata a sessao com o banco de dados
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      // monta a instrução SQL
      String consulta = "from " + nomeTabela + " where desativado is null";

      // adiciona orderBy caso ele seja necessário
      if (orderBy != null && orderBy.trim().length() > 0)
         consulta += " order by " + orderBy;

      // executa a query
      List resultadoConsulta = null;
      try {
         resultadoConsulta = sessao.createQuery(consulta).list();
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
      return resultadoConsulta;
   }

   /** Zera o índice do getTodosPaginado() para começar nova consulta */
   public void zerarIndiceGetTodos() {
      setIndiceGetTodos(0);
   }

   /** Zera o índice dos registros modificados para começar nova consulta */
   public void zerarIndiceGetModificados() {
      setIndiceGetModificados(0);
   }

   /**
    * <p>
    * Seta o índice getModificados para o valor passado. Isso permite pular itens já lidos. Obs: usar após o método que inicialmente carregava todos.
    * </p>
    * */
   public boolean setIndiceGetModificados(int indiceGetModificados) {
      // índice válido?
      if (indiceGetModificados >= 0) {
         this.indiceGetModificados = indiceGetModificados;
         return true;
      }
      return false;
   }

   /**
    * <p>
    * Seta o índice getTodos para o valor passado. Isso permite pular itens já lidos. Obs: usar após o método que inicialmente carregava todos.
    * </p>
    * */
   public boolean setIndiceGetTodos(int indiceGetTodos) {
      if (indiceGetTodos >= 0) {
         this.indiceGetTodos = indiceGetTodos;
         return true;
      }
      return false;
   }

   /**
    * Método utilizado para consultar no banco de dados objetos de acordo com parâmetros passados pela classe que colocou o objeto em questão em consultas. Obs: <b>Esse método considera nos campos
    * de texto LIKE %parâmetro%</b>. Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   public List<T> getObjetosPorCamposAproximados(String... parametros) throws ExcecaoDAO {

      // parâmetros passados estão corretos?
      if (parametros.length % 2 != 0)
         return null;

      for (String parametro : parametros) {
         // nenhum parâmetro poder ser igual a null
         if (parametro == null)
            return null;
      }

      // inicia a sessão com o banco de dados
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      try {
         // monta a instrução SQL
         StringBuilder consulta = new StringBuilder("from " + nomeTabela
               + " where desativado is null" );

         // concatena os campos a pesquisar; os valores são passados como parâmetros da query
         for (int i = 0; i < parametros.length; i += 2) {

            // coluna, valor
            consulta.append(" AND" );
            consulta.append(" lower(").append(parametros[i]).append(") like").append(" :valor").append(i);
         }

         Query query = sessao.createQuery(consulta.toString());
         for (int i = 0; i < parametros.length; i += 2)
            query.setString("valor" + i, "%" + parametros[i + 1].toLowerCase() + "%");

         // executa a query
         return query.list();
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * Utilizado para consultar no banco de dados tendo como base a comparação HQL. Exemplo:<br>
    * field = :field
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   public List<T> getObjetosPorCampos(String... parametros) throws ExcecaoDAO {
      return getObjetosPorCampos(false, false, parametros);
   }

   // *************************************************************************
   // * getObjetosPorCampos() *
   // *************************************************************************
   /**
    * Utilizado para consultar no banco de dados tendo como base a comparação HQL. Nesse método os campos passados são considerados como numéricos. Exemplo:<br>
    * field = :field
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   public List<T> getObjetosPorCamposNumericos(String... parametros) throws ExcecaoDAO {
      return getObjetosPorCampos(true, false, parametros);
   }

   /**
    * Utilizado para consultar no banco de dados tendo como base a comparação HQL. Nesse método os campos passados são considerados como numéricos. Exemplo:<br>
    * field = :field
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   public List<T> getObjetosPorCamposNumericos(Session sessao, String... parametros)
         throws ExcecaoDAO {
      return getObjetosPorCampos(sessao, true, false, parametros);
   }

   /**
    * Utilizado para consultar no banco de dados tendo como base a comparação HQL. Nesse método o valor deve ser igual ao campo passado e o case deve estar igual ao valor passado. Exemplo:<br>
    * field = :field
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   public List<T> getObjetosPorCamposComCase(String... parametros) throws ExcecaoDAO {
      return getObjetosPorCampos(false, true, parametros);
   }

   /**
    * Utilizado para consultar no banco de dados tendo como base a comparação HQL. Exemplo:<br>
    * field = :field
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   private List<T> getObjetosPorCampos(boolean isNumerico, boolean considerarCase, String... parametros)
         throws ExcecaoDAO {

      // inicia a sessão com o banco de dados
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      try {
         return getObjetosPorCampos(sessao, isNumerico, considerarCase, parametros);
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * Utilizado para consultar no banco de dados tendo como base a comparação HQL. Exemplo:<br>
    * field = :field
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * 
    * @param parametros Coluna, valorColuna...
    * @return Todos os objetos que contenham os valores passados.
    * @throws ExcecaoDAO
    * */
   private List<T> getObjetosPorCampos(Session sessao, boolean isNumerico, boolean considerarCase,
         String... parametros) throws ExcecaoDAO {
      // parâmetros passados estão corretos?
      if (parametros.length % 2 != 0)
         return null;

      for (String parametro : parametros) {
         // nenhum parâmetro poder ser igual a null
         if (parametro == null)
            return null;
      }

      try {
         // monta a instrução SQL
         StringBuilder consulta = new StringBuilder("from " + nomeTabela
               + " where desativado is null" );

         // concatena os campos a pesquisar
         for (int i = 0; i < parametros.length; i += 2) {

            // coluna, valor
            consulta.append(" AND" );

            try {
               // verifica o tipo do dado a ser concatenado na string
               if (isNumerico) {
                  Double.parseDouble(parametros[i + 1]);
                  consulta.append(" ").append(parametros[i]).append("=").append(parametros[i + 1]);
               } else {
                  // o valor de texto é passado como parâmetro da query
                  // sem case, compara lower(coluna) com o valor em minúsculas
                  consulta.append(considerarCase ? " " + parametros[i] : " lower(" + parametros[i] + ")")
                        .append("=:valor").append(i);
               }

            } catch (Exception excecao) {
               String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
               Log.erro(GenericoDAO.class, mensagem);
               excecao.printStackTrace();

               throw new ExcecaoDAO(mensagem);
            }
         }

         Query query = sessao.createQuery(consulta.toString());
         if (!isNumerico)
            for (int i = 0; i < parametros.length; i += 2)
               query.setString("valor" + i, considerarCase ? parametros[i + 1] : parametros[i + 1].toLowerCase());

         // executa a query
         return query.list();
      } catch (HibernateException ex) {
         String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         ex.printStackTrace();
         throw new ExcecaoDAO(mensagem);
      }
   }

   public List<T> getObjetosPorConsulta(Consulta consulta) throws ExcecaoDAO {

      try {
         // inicia a sessão com o banco de dados
         Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

         return getObjetosPorConsulta(sessao, consulta);
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Esse método não irá considerar os objetos marcados como desativado = sim.
    * </p>
    * */
   public List<T> getObjetosPorConsulta(Session sessao, Consulta consulta) throws ExcecaoDAO {

      try {
         // executa a query
         // a condição vem antes dos critérios e de um ORDER BY da consulta
         return sessao.createQuery(("from " + nomeTabela
               + " where desativado is null " + consulta).replaceFirst(" null where ", " null and " )).list();
      } catch (HibernateException excecao) {
         String mensagem = "Ocorreu um erro ao se tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         excecao.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * <p>
    * Deleta permanentemente um registro do banco de dados.
    * </p>
    * 
    * @throws ExcecaoDAO
    * @param objetos Objetos que serão excluídos
    * @see ExcecaoDAO
    * @see HibernateUtil
    * */
   public void remove(T... objetos) throws ExcecaoDAO {

      // inicia a sessão com o banco de dados
      Session sessao = HibernateUtil.getInstancia().getSessaoAtual();

      // abre a transaction
      Transaction transacao = sessao.beginTransaction();

      try {
         // executa a query
         for (ObjetosDeDominio objeto : objetos)
            sessao.delete(objeto);

         if (transacao != null)
            transacao.commit();

      } catch (HibernateException ex) {
         // roll back na transaction
         ex.printStackTrace();
         if (transacao != null)
            try {
               transacao.rollback();
            } catch (HibernateException execaoRollBack) {
               Log.erro(GenericoDAO.class,
                     "Ocorreu um erro ao tentar realizar"
                           + "rollback() na transação. O banco de dados pode"
                           + "conter dados inválidos." );
               execaoRollBack.printStackTrace();
            }

         String mensagem = "Erro ao tentar desativar um registro do banco de dados";
         Log.erro(GenericoDAO.class, mensagem);
         ex.printStackTrace();
         throw new ExcecaoDAO(mensagem);
      }
   }

   /**
    * Retorna o próximo ID de uma tabela.
    * 
    * @param chavePrimaria Nome da chave primária no banco de dados.
    * @return Próximo id da tabela para inserção.
    * @throws ExcecaoDAO
    * */
   public int getProximoId(String chavePrimaria) throws ExcecaoDAO {

      try {
         Session session = HibernateUtil.getInstancia().getSessaoAtual();

         StringBuilder sql = new StringBuilder("select max ");
         sql.append("(tabela.");
         sql.append(chavePrimaria);
         sql.append(") ");
         sql.append(" from ");
         sql.append(nomeTabela);
         sql.append(" as tabela" );

         // executa a query
         Query select = session.createQuery(sql.toString());

         // maior id atual da tabela
         Integer id = (Integer) select.list().get(0);

         // se for nulo retorna 0
         if (id == null)
            id = 0;

         // retorna o próximo id para inserção
         return id.intValue() + 1;

      } catch (HibernateException ex) {
         String mensagem = "Ocorreu um erro ao tentar fazer uma consulta no banco de dados.";
         Log.erro(GenericoDAO.class, mensagem);
         ex.printStackTrace();

         throw new ExcecaoDAO(mensagem);
      }
   }
}
