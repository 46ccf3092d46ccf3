/*
 * Holds an option status enum and a two-method right/wrong answer callback interface in one class.
 */
package com.lz.localgameswqm.activity.Games.Com;

public class GameInterface {

    public enum GameOptionStatus {
        Normal,
        Right,
        Wrong,
        Alpha,
    }

    public interface IGameInterfaceDelegate {

        void answerRight();

        void answerWrong();
    }
}
