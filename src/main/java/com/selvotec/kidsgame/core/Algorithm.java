package com.selvotec.kidsgame.core;

import java.util.Random;

public class Algorithm {
    /**
     * Precondition: assetMatchingFoodBackGround has at least levelset / 2 entries, otherwise
     * nextInt gets a non-positive bound and throws. assetMatchingFoodSound must be at least as
     * long, since it is read with the same index.
     */
    public static int[][] getDataRandom(int levelset, int[] assetMatchingFoodBackGround,
                                        int[] assetMatchingFoodSound) {
        Random random = new Random();
        // Khởi tạo một mảng 2 chiều dữ
        // liệu với số hàng bằng 2 và số cột bằng levelset.
        // hàng thứ nhất chứa hình food , hàng thứ hai chứa âm thanh của từng food tương ứng.
        int[][] arr = new int[2][levelset];

        // Khởi tạo biến size = levelset/2,
        // lúc này số phần tử trong mảng dữ liệu sẽ phải lớn hơn hoặc bằng size.
        int size = levelset / 2;
        // Pool of asset indices still unused, so no food is picked twice.
        int[] ast = new int[assetMatchingFoodBackGround.length];
        int index = 0;
        // Gán chỉ số của từng food vào mảng ast
        for (int i = 0; i < assetMatchingFoodBackGround.length; i++) {
            ast[index++] = i;
        }
        // Khởi tạo biến index để tính toán việc tạo dữ liệu ngẫu nhiên cho mảng 2 chiều.
        index = 0;
        // Bắt đầu tạo dữ liệu ngẫu nhiêncho mảng 2 chiều
        for (int i = 0; i < size; i++) {
            // r nằm trong khoảng 0 .. ast.length - i - 1
            // Gọi phương thức nextInt của đối tượng ngẫu nhiên.
            int r = random.nextInt(ast.length - i);
            // Băt đầu đẩy lần lượt từng dữ liệu vào mảng 2 chiều.
            arr[0][index] = assetMatchingFoodBackGround[ast[r]];
            arr[1][index] = assetMatchingFoodSound[ast[r]];
            index++;
            // dồn các phần tử phía sau vị trí r của mảng tạm lên một vị trí
            for (int j = r; j < ast.length - i - 1; j++) {
                ast[j] = ast[j + 1];
            }

            // mảng tạm giảm đi 1 phần tử
        }

        // Fill dữ liệu vào nửa phần còn lại của mảng dữ liệu.
        // copyIndex là chỉ số của phần tử được sao chép ở nửa đầu mảng dữ liệu.
        int copyIndex = 0;
        // Bắt đầu đổ dữ liệu
        // Điều kiện cần biết ở đây là cả hai nửa phải có cùng dữ liệu hình và âm thanh của
        // food bằng cách gán giá trị đối xứng ở hai nửa mảng dữ liệu
        for (int i = size; i < size * 2; i++) {
            arr[0][i] = arr[0][copyIndex];
            arr[1][i] = arr[1][copyIndex];
            copyIndex++;
        }
        // bắt đầu ngẫu nhiên mảng dữ liệu.
        arr = randomArray(arr);

        // Tạo ra mảng 2 chiều dữ liệu mới có 2 hàng và 16 cột.
        int[][] data = new int[2][16];
        // Khởi tạo chỉ số để đếm cho đến cuối mảng dữ liệu mới.
        index = 0;
        // Đặt dữ liệu lên bảng 16 ô, các ô cố định được để trống
        if (levelset == 8) {
            for (int i = 0; i < data[0].length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 7 || i == 8 || i == 11 || i == 13 || i == 14) {
                    data[0][i] = 0;
                    data[1][i] = 0;
                    continue;
                }
                data[0][i] = arr[0][index];
                data[1][i] = arr[1][index++];
            }
        } else if (levelset == 12) {
            for (int i = 0; i < data[0].length; i++) {
                if (i == 0 || i == 3 || i == 15 || i == 12) {
                    data[0][i] = 0;
                    continue;
                }
                data[0][i] = arr[0][index];
                data[1][i] = arr[1][index++];
            }
        } else {
            // Any other levelset returns the shuffled pairs unplaced, with levelset columns
            // instead of 16.
            return arr;
        }


        return data;
    }

    /**
     * Returns a new array whose columns are a random permutation of the input's; the input is not
     * modified.
     */
    private static int[][] randomArray(int[][] arr) {
        // Hàm này để random lại dữ liệu
        Random random = new Random();
        int[][] data = new int[2][arr[0].length];
        int size = arr[0].length;
        int[] d = new int[size];
        int index = 0;
        for (int i = 0; i < size; i++) {
            d[index++] = i;
        }
        for (int i = 0; i < size; i++) {
            // r nằm trong khoảng 0 .. d.length - i - 1
            int r = random.nextInt(d.length - i);
            // đẩy vào mảng data phần tử ở vị trí d[r]
            data[0][i] = arr[0][d[r]];
            data[1][i] = arr[1][d[r]];
            // dồn các phần tử phía sau vị trí r của mảng tạm lên một vị trí
            for (int j = r; j < d.length - i - 1; j++)
                d[j] = d[j + 1];
            // mảng tạm giảm đi 1 phần tử
        }
        return data;
    }
}
