package br.com.pi.persistencia;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;

/**
 * Classe utilitária para utilização do hibernate na aplicação
 * 
 * */
public final class HibernateUtil {

   /** Instância única da classe */
   private static HibernateUtil instancia = null;
   /** URL do DB */
   private String url = null;
   /** Sessão atual */
   private Session sessaoAtual = null;
   private boolean tipoMapeamento = false; // true - .hbm; false - annotation
   private SessionFactory sessionFactory;

   private HibernateUtil() {
      try {
         // Create the SessionFactory from hibernate.cfg.xml
         // using annotation or .xml
         if (tipoMapeamento) {
            Configuration configuration = new Configuration().configure();
            sessionFactory = configuration.buildSessionFactory();
            url = configuration.getProperty("hibernate.connection.url");
         } else {
            AnnotationConfiguration configuration = new AnnotationConfiguration().configure("hibernate.cfg.xml" );
            sessionFactory = configuration.buildSessionFactory();
            url = configuration.getProperty("hibernate.connection.url");
         }

         // cria a sessão principal
         getSessaoAtual();
      } catch (Throwable ex) {
         throw new ExceptionInInitializerError(ex);
      }
   }

   /**
    * Recupera a instância única da classe, criando-a se necessário
    * 
    * @return Instância de HibernateUtil
    */
   public static HibernateUtil getInstancia() {
      if (instancia == null) {
         instancia = new HibernateUtil();
      }
      return instancia;
   }

   /**
    * Retorna a sessão aberta entre o bd e a aplicação
    * 
    * @return Sessão do bd
    */
   public Session getSessaoAtual() {
      if (sessaoAtual == null)
         sessaoAtual = sessionFactory.openSession();

      sessaoAtual.clear();
      return sessaoAtual;
   }

   /**
    * Fecha a sessão do bd
    * */
   public void fechaSessao() {
      if (sessaoAtual != null) {
         sessaoAtual.close();
         sessaoAtual = null;
      }
   }

   /**
    * Retorna o nome do banco de dados
    * 
    * @return String com o nome do bd ao qual a aplicação está conectada
    * */
   public String getNomeBancoDeDados() {
      return url.split("/" )[3];
   }

   /**
    * Retorna o ip do servidor
    * 
    * @return String ip do servidor ao qual a aplicação está conectado
    * */
   public String getIpServidor() {
      String ipServidor = url.split("/" )[2];
      return ipServidor.split(":" )[0];
   }

   public void setTipoMapeamento(boolean tipoMapeamento) {
      this.tipoMapeamento = tipoMapeamento;
   }

   /**
    * @return true - .hbm; false - annotation
    * */
   public boolean getTipoMapeamento() {
      return tipoMapeamento;
   }

}
