/*
 * JPA entity that the example and the tests store and query through the generic DAO and model. It
 * inherits setDesativado from ObjetosDeDominio, which callers use to mark a row deactivated.
 * Because @Id is on a field, JPA reads and writes the fields directly.
 */
package br.com.pi.exemplo;

import br.com.pi.persistencia.ObjetosDeDominio;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidade de exemplo, como a aplicação que usa a biblioteca a escreve
 * */
@Entity
public class Produto extends ObjetosDeDominio {

   /**
    * No value is generated here: the caller picks every id, and inserting an id that already
    * exists makes the insert fail.
    */
   @Id
   private int id;
   /** nome diferencia maiúsculas de minúsculas no MariaDB */
   @Column(columnDefinition = "varchar(255) collate utf8mb4_bin")
   private String nome;
   private BigDecimal preco;
   private boolean ativo;
   /**
    * Only the date part is stored, so any time of day is dropped.
    */
   @Temporal(TemporalType.DATE)
   private Date cadastro;

   /**
    * JPA needs this no-argument constructor to build the rows it loads.
    */
   public Produto() {
   }

   public Produto(int id, String nome, BigDecimal preco, boolean ativo, Date cadastro) {
      this.id = id;
      this.nome = nome;
      this.preco = preco;
      this.ativo = ativo;
      this.cadastro = cadastro;
   }

   public int getId() {
      return id;
   }

   public String getNome() {
      return nome;
   }

   public void setNome(String nome) {
      this.nome = nome;
   }

   @Override
   public String toString() {
      return id + " " + nome + " " + preco + " " + ativo + " " + cadastro;
   }
}
