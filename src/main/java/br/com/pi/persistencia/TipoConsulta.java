/*
 * Lists the criterion kinds a Consulta can be given.
 */
package br.com.pi.persistencia;

public enum TipoConsulta
{
       NUMERICO, CONSIDERAR_CASE, DESCONSIDERAR_CASE, DESCONSIDERAR_CASE_LIKE, DECIMAL, DATA, BOOLEAN, NULL, 
       MAIOR_QUE, MAIOR_OU_IGUAL_A;
}
