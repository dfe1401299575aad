// Stand-in for the foundation SDK class TransactionParameter.
package agi.foundation.infrastructure.threading;

import agi.foundation.Transaction;
import agi.foundation.infrastructure.Parameter;

public class TransactionParameter extends Parameter<Transaction> {
}
