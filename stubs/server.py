#!/usr/bin/env python3
"""Stand-in for the shop's server and its SMS gateway, for runs and tests on this machine.

    python3 stubs/server.py PORT      (PORT 0 takes a free port; the first line names it)

Serves on 127.0.0.1 the endpoints the app calls under Constant.LIVE_URL, from catalogue.json and
images/ beside this file, and the SMS gateway's pushsms.aspx. Orders, customers, device tokens and
SMS are kept in memory. Each request, and what it stored, is printed.
"""
import itertools
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json"), encoding="utf-8") as f:
    CATALOGUE = json.load(f)
PRODUCT_CODES = {str(p["Code"]) for p in CATALOGUE["products"]}

lock = threading.Lock()
order_ids = itertools.count(1001)
customers = {}  # mobile -> details of the last order placed with it
tokens = []
messages = []


def log(text):
    print(text, flush=True)


def categories(since):
    """Each category with its product count and the products changed after `since` (all when empty)."""
    data = []
    for c in CATALOGUE["categories"]:
        own = [p for p in CATALOGUE["products"] if p["Category_Id"] == c["id"]]
        changed = [p for p in own if not since or p["Changed"] > since]
        data.append({"id": c["id"], "Name": c["Name"], "ImageName": c["ImageName"],
                     "ProductCount": len(own),
                     "Products": [{k: v for k, v in p.items() if k != "Changed"} for p in changed]})
    return {"success": "true", "data": data}


def place_order(body):
    try:
        order = json.loads(parse_qs(body)["order"][0])
        details = order["OrderDetails"]
        customer = order["CustomerDetails"]
        valid = bool(details) and all(str(d["Code"]) in PRODUCT_CODES and int(d["Quantity"]) > 0
                                      for d in details)
    except (ValueError, KeyError, TypeError):
        valid = False
    if not valid:
        log("order refused")
        return {"success": "false"}
    with lock:
        order_id = str(next(order_ids))
        customers[customer["MobileNo"]] = {k: customer.get(k, "") for k in
                                           ("FullName", "City", "ShopName", "ShopNumber", "ShopArea")}
    log("stored order %s for %s: %s" % (order_id, customer["MobileNo"], json.dumps(details)))
    return {"OrderId": order_id, "success": "true"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        log("GET " + self.path)
        if path.startswith("/api/categories"):
            self.send_json(categories(path[len("/api/categories"):].strip("/")))
        elif path.startswith("/api/images/"):
            name = os.path.basename(path)
            file = os.path.join(HERE, "images", name)
            if not name or not os.path.isfile(file):
                self.send_error(404)
                return
            with open(file, "rb") as f:
                self.send_body(f.read(), "image/png")
        elif path.startswith("/api/customer/"):
            mobile = path[len("/api/customer/"):]
            with lock:
                found = customers.get(mobile)
            self.send_json({"success": "true", "data": [found] if found else []})
        elif path.startswith("/api/tokens/"):
            token = path[len("/api/tokens/"):]
            with lock:
                tokens.append(token)
            log("stored token " + token)
            self.send_json({"success": "true"})
        elif path == "/smsapi/pushsms.aspx":
            query = parse_qs(url.query)
            sms = {"to": query.get("to", [""])[0], "msg": query.get("msg", [""])[0]}
            with lock:
                messages.append(sms)
            log("stored sms to %s: %s" % (sms["to"], sms["msg"]))
            self.send_json({"ErrorCode": "000", "ErrorMessage": "Success"})
        else:
            self.send_error(404)

    def do_POST(self):
        log("POST " + self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        if urlsplit(self.path).path == "/api/order":
            self.send_json(place_order(body))
        else:
            self.send_error(404)

    def send_json(self, obj):
        self.send_body(json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send_body(self, data, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 80), Handler)
    log("listening on http://127.0.0.1:%d/" % server.server_address[1])
    server.serve_forever()
