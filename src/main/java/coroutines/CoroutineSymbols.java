/*
 * Declares three shared marker symbols: one built from StringConstants.nullLiteral and two with
 * fixed labels.
 */
package coroutines;

import symbols.Symbol;

import constants.StringConstants;

public abstract class CoroutineSymbols {

    public static final Symbol nullSymbol = new Symbol(StringConstants.nullLiteral);
    public static final Symbol uninitializedSymbol = new Symbol("UNINITIALIZED");
    public static final Symbol doneSymbol = new Symbol("DONE");
}
