package weblogic.common;

/**
 * Stand-in for WebLogic's T3ServicesDef, which no registry serves: the server hands it to startup
 * classes; bea/ calls none of its members.
 */
public interface T3ServicesDef
{
}
