// Stands in for IntelliJ IDEA: the modality state class that openapi's ModalityState loads by name.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ModalityState;

public class ModalityStateEx extends ModalityState
{
	public boolean dominates(ModalityState anotherState)
	{
		return false;
	}
}
