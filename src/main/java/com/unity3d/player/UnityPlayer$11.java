/*
 * Holds a soft-input result captured at construction and, when a() runs, hands it to the player's
 * native input methods.
 */
package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d
{
  final UnityPlayer player;
  final boolean canceled;
  final String inputString;
  final int inputState;
  
  UnityPlayer$11(UnityPlayer player, boolean canceled, String inputString, int inputState)
  {
    player.super((byte)0);
    this.player = player;
    this.canceled = canceled;
    this.inputString = inputString;
    this.inputState = inputState;
  }
  
  @Override
  public final void a()
  {
    // A canceled input is reported instead of passing the text on
    if (this.canceled) {
      UnityPlayer.access$23400(this.player);
    } else if (this.inputString != null) {
      this.player.nativeSetInputString(this.inputString);
    }
    // Checked after the cancel or text step, so a state of 1 reports closing even for canceled or
    // null input.
    if (this.inputState == 1) {
      this.player.nativeSoftInputClosed();
    }
  }
}
