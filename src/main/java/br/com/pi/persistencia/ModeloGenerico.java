/*
 * Provides a typed layer over a GenericoDAO for one kind of domain object. Every operation
 * delegates to the DAO held in objetoDao and casts its untyped results to List<T>. Subclasses
 * supply that DAO through the protected constructor. Most operations come in two forms: one lets
 * the DAO manage its own session, and the other passes a caller-supplied Hibernate Session
 * through. Lookups and removals by id build a Consulta with an id criterion and take the first
 * result. A string-array form of getObjetosPorConsulta turns code strings into TipoConsulta
 * criteria.
 */
package br.com.pi.persistencia;

import static br.com.pi.persistencia.TipoConsulta.BOOLEAN;
import static br.com.pi.persistencia.TipoConsulta.CONSIDERAR_CASE;
import static br.com.pi.persistencia.TipoConsulta.DATA;
import static br.com.pi.persistencia.TipoConsulta.DECIMAL;
import static br.com.pi.persistencia.TipoConsulta.DESCONSIDERAR_CASE_LIKE;
import static br.com.pi.persistencia.TipoConsulta.NUMERICO;

import java.util.List;

import org.hibernate.Session;

public abstract class ModeloGenerico <T extends ObjetosDeDominio>
{
       
       /**
        * String codes accepted in the third slot of each four-element group passed to
        * getObjetosPorConsulta(String...), where each one selects a TipoConsulta for the
        * criterion. BOOLEAN has no case of its own in that switch and reaches it through the
        * default branch.
        */
       public static final String TIPO_CONSULTA_NUMERICO = "NUMERICO";
       public static final String TIPO_CONSULTA_DESCONSIDERAR_CASE_LIKE = "STRING_LIKE";
       public static final String TIPO_CONSULTA_DESCONSIDERAR_CASE = "STRING";
       public static final String TIPO_CONSULTA_DECIMAL = "DECIMAL";
       public static final String TIPO_CONSULTA_DATA = "DATA";
       public static final String TIPO_CONSULTA_BOOLEAN = "BOOLEAN";
       

       /**
        * Every operation delegates here, and it is set only by the constructor, so a subclass must
        * pass a non-null DAO for any call to work.
        */
       protected GenericoDAO objetoDao = null;
       
       
       protected ModeloGenerico(GenericoDAO objetoDao)
       {
              this.objetoDao = objetoDao;
       }

       public void atualiza(T...objetoDominio)
                                    throws ExcecaoDAO
       {
              objetoDao.atualiza( objetoDominio );
       }

       public void atualiza(T objetoDominio)
                                    throws ExcecaoDAO
       {
              // Java cannot create a generic T[] directly, so the single object is wrapped in an
              // ObjetosDeDominio[] and cast. The cast succeeds because T erases to
              // ObjetosDeDominio.
              atualiza( (T[]) new ObjetosDeDominio[]{ objetoDominio } );
       }

       /**
        * Same as the varargs update, but it uses the caller's session instead of letting the DAO
        * choose one.
        */
       public void atualiza(Session sessao, T... objetoDominio)
                           throws ExcecaoDAO
       {
              objetoDao.atualiza( sessao, objetoDominio );
       }

       public void atualiza( Session sessao, T objetoDominio)
                                    throws ExcecaoDAO
       {
              atualiza( sessao, (T[]) new ObjetosDeDominio[]{ objetoDominio } );
       }
       
       public void adiciona(T objetoDominio)
                                    throws ExcecaoDAO
       {
              

              objetoDao.adiciona( objetoDominio );
       }

       public void adiciona( Session sessao, T objetoDominio)
                           throws ExcecaoDAO
       {

              objetoDao.adiciona( sessao, objetoDominio );
       }

       /**
        * Builds an id-only query and returns the first match, or null when the DAO returns an
        * empty list.
        */
       public T getObjetoPorId(Integer id) throws ExcecaoDAO
       {
              Consulta consulta = new Consulta();
              consulta.addCriterioId( id );

              List<T> lista = (List<T>) objetoDao.getObjetosPorConsulta( consulta );

              if ( !lista.isEmpty() )
              {
                     return lista.get( 0 );
              }
              else
              {
                     return null;
              }

       }

       public T getObjetoPorId(Session sessao, Integer id) throws ExcecaoDAO
       {
              Consulta consulta = new Consulta();
              consulta.addCriterioId( id );

              List<T> lista = (List<T>) objetoDao.getObjetosPorConsulta( sessao, consulta );

              if ( !lista.isEmpty() )
              {
                     return lista.get( 0 );
              }
              else
              {
                     return null;
              }

       }
       
       /**
        * The paging indexes are kept by the DAO, and this class stores no paging state of its own.
        */
       public void zerarIndiceGetTodos()
       {
              objetoDao.zerarIndiceGetTodos();
       }
       
       public void zerarIndiceGetModificados()
       {
              objetoDao.zerarIndiceGetModificados();
       }
       
       public void setIndiceGetTodos( int indiceGetTodos )
       {
              objetoDao.setIndiceGetTodos( indiceGetTodos );
       }

       public List<T> getTodosPaginado() throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getTodosPaginado();
       }

       public List<T> getTodosPaginado(Session sessao) throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getTodosPaginado( sessao );
       }

       public List<T> getTodos() throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getTodos();
       }

       public List<T> getTodos(String camposOrdenacao) throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getTodos( camposOrdenacao );
       }

       /**
        * Looks the object up first so the DAO receives the loaded entity. It returns true after
        * removing the first match and false when nothing matches the id.
        */
       public boolean remove(int id) throws ExcecaoDAO
       {

              T objeto = null;
              
              Consulta consulta = new Consulta();
              consulta.addCriterioId( id );

              List<T> lista = (List<T>) objetoDao.getObjetosPorConsulta( consulta );

              if ( !lista.isEmpty() )
              {
                     objeto = lista.get( 0 );
                     objetoDao.remove( objeto );
                     return true;
              }
              else
              {
                     return false;
              }

       }

       /**
        * For string keys, the criterion is added on the field named id with CONSIDERAR_CASE,
        * instead of the addCriterioId call used by the numeric overload.
        */
       public boolean remove(String id) throws ExcecaoDAO
       {
       
              T objeto = null;
              
              Consulta consulta = new Consulta();
              consulta.addCriterio( "id", id, CONSIDERAR_CASE );
              
              List<T> lista = (List<T>) objetoDao.getObjetosPorConsulta( consulta );
              
              if ( !lista.isEmpty() )
              {
                     objeto = lista.get( 0 );
                     objetoDao.remove( objeto );
                     return true;
              }
              else
              {
                     return false;
              }
              
       }

       public List<T> getObjetosPorCamposAproximados(String... parametros)
                                                                          throws ExcecaoDAO
       {
              return objetoDao.getObjetosPorCamposAproximados( parametros );
       }
       
       public List<T> getObjetosPorCamposNumericos(String... parametros)
                                                                          throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getObjetosPorCamposNumericos( parametros );
       }
       
       /**
        * Builds a Consulta from flat groups of four strings and runs it. For example, {"nome",
        * "ana", "STRING_LIKE", null} adds one criterion on nome with DESCONSIDERAR_CASE_LIKE, and
        * the fourth value is read only for DATA.
        */
       public List<T> getObjetosPorConsulta(String... parametros)
                                                                             throws ExcecaoDAO
       {
              Consulta consulta = new Consulta();
              
              // cada criterio ocupa quatro posicoes: campo, valor, tipo e condicao
              for ( int i = 0 ; i < parametros.length ; i+=4)
              {                     
                     // A null type code skips the whole group, which also keeps the switch on a
                     // String from throwing a NullPointerException.
                     if ( null != parametros[ i+2 ])
                     {
                            switch ( parametros[ i+2 ] )
                            {
                            case TIPO_CONSULTA_DECIMAL: consulta.addCriterio( parametros[ i ], parametros[ i+1 ], DECIMAL );
                                   break;
                            case TIPO_CONSULTA_NUMERICO: consulta.addCriterio( parametros[ i ], parametros[ i+1 ], NUMERICO );
                                   break;
                            // STRING uses the two-argument addCriterio, which leaves the matching
                            // kind to Consulta's default.
                            case TIPO_CONSULTA_DESCONSIDERAR_CASE: consulta.addCriterio( parametros[ i ], parametros[ i+1 ] );
                                   break;
                            case TIPO_CONSULTA_DESCONSIDERAR_CASE_LIKE: consulta.addCriterio( parametros[ i ], parametros[ i+1 ], DESCONSIDERAR_CASE_LIKE );
                                   break;      
                            case TIPO_CONSULTA_DATA: consulta.addCriterioCondicao( parametros[ i ], parametros[ i+1 ], DATA, parametros[ i+3 ] );
                                   break;
                            // Any unrecognised code, including BOOLEAN, falls here and is added as
                            // a boolean criterion.
                            default: consulta.addCriterio( parametros[ i ], parametros[ i+1 ], BOOLEAN );
                                   break;
                            }
                     }
              }
              
              return (List<T>) objetoDao.getObjetosPorConsulta( consulta );
       }
       
       public int getProximoId(String chavePrimaria)
                                    throws ExcecaoDAO
       {
              return objetoDao.getProximoId(chavePrimaria);
       }
       
       /**
        * Defaults the key column to id.
        */
       public int getProximoId()
                                    throws ExcecaoDAO
       {       
              return objetoDao.getProximoId( "id" );
       }
       
       public List<T> getObjetosPorConsulta(Consulta consulta) throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getObjetosPorConsulta( consulta );
       }
       
       /**
        * Runs a prebuilt query inside the caller's session.
        */
       public List<T> getObjetosPorConsulta( Session sessao, Consulta consulta ) throws ExcecaoDAO
       {
              return (List<T>) objetoDao.getObjetosPorConsulta( sessao, consulta );
       }
}
