/*
 * Common base for persisted domain objects, mapped as a JPA superclass so that entity subclasses
 * inherit its modificado flag and desativado date as persistent state.
 */
package br.com.pi.persistencia;

import java.util.Date;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class ObjetosDeDominio
{
              
       protected boolean modificado;
       protected Date desativado;
       
       public boolean isModificado()
       {
              return modificado;
       }
       
       public void setModificado(boolean modificado)
       {
              this.modificado = modificado;
       }
       
       public Date getDesativado()
       {
              return desativado;
       }
       
       public void setDesativado(Date desativado)
       {
              this.desativado = desativado;
       }
       
}
